/*
 * Wraps the media3 HlsPlaylistParser by parsing normally and then, only for media playlists of
 * type EVENT, returning a copy whose start offset is zero. Every other field is carried over
 * unchanged, and multivariant playlists are returned as parsed.
 */
package app.player.hlsdecrypt

import android.net.Uri
import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.upstream.ParsingLoadable
import java.io.InputStream

internal class DecryptingPlaylistParser(private val libParser: HlsPlaylistParser) :
    ParsingLoadable.Parser<HlsPlaylist> {
    override fun parse(uri: Uri, inputStream: InputStream): HlsPlaylist {
        val playlist = libParser.parse(uri, inputStream)
        // Only media playlists carry a playlistType, so multivariant playlists take the else
        // branch untouched.
        return if (playlist is HlsMediaPlaylist) {
            var mediaPlaylist: HlsMediaPlaylist = playlist
            // The fourth constructor argument is the start offset. Passing 0 replaces any offset
            // parsed from the playlist with an offset of zero from its start. Segments, sequence
            // numbers, protection schemes and server control are copied as they are, so the
            // rebuilt playlist only differs in that one value.
            if (mediaPlaylist.playlistType == HlsMediaPlaylist.PLAYLIST_TYPE_EVENT) {
                // EVENT playlist is rebuilt with a zero start offset
                mediaPlaylist =
                    HlsMediaPlaylist(
                        mediaPlaylist.playlistType,
                        mediaPlaylist.baseUri,
                        mediaPlaylist.tags,
                        0,
                        mediaPlaylist.preciseStart,
                        mediaPlaylist.startTimeUs,
                        mediaPlaylist.hasDiscontinuitySequence,
                        mediaPlaylist.discontinuitySequence,
                        mediaPlaylist.mediaSequence,
                        mediaPlaylist.version,
                        mediaPlaylist.targetDurationUs,
                        mediaPlaylist.partTargetDurationUs,
                        mediaPlaylist.hasIndependentSegments,
                        mediaPlaylist.hasEndTag,
                        mediaPlaylist.hasProgramDateTime,
                        mediaPlaylist.protectionSchemes,
                        mediaPlaylist.segments,
                        mediaPlaylist.trailingParts,
                        mediaPlaylist.serverControl,
                        mediaPlaylist.renditionReports,
                    )
            }
            mediaPlaylist
        } else {
            playlist
        }
    }
}
