/*
 * Supplies HLS playlist parsers, wrapping every media3 HlsPlaylistParser in a
 * DecryptingPlaylistParser so that each parsed playlist goes through its EVENT start-offset
 * rewrite.
 */
package app.player.hlsdecrypt

import androidx.media3.exoplayer.hls.playlist.HlsMediaPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsMultivariantPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylist
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParser
import androidx.media3.exoplayer.hls.playlist.HlsPlaylistParserFactory
import androidx.media3.exoplayer.upstream.ParsingLoadable

internal class HlsParserFactory : HlsPlaylistParserFactory {
    override fun createPlaylistParser(): ParsingLoadable.Parser<HlsPlaylist> =
        DecryptingPlaylistParser(HlsPlaylistParser())

    /**
     * Passes the multivariant playlist and any previous media playlist on to the inner parser as
     * context.
     */
    override fun createPlaylistParser(
        multivariantPlaylist: HlsMultivariantPlaylist,
        mediaPlaylist: HlsMediaPlaylist?,
    ): ParsingLoadable.Parser<HlsPlaylist> =
        DecryptingPlaylistParser(HlsPlaylistParser(multivariantPlaylist, mediaPlaylist))
}
