/*
 * Stand-in for media3's HLS module (not served): parses an M3U8 playlist (RFC 8216). A playlist with
 * #EXT-X-STREAM-INF is a multivariant playlist (its variant URLs, resolved against the playlist's);
 * any other is a media playlist: its type, target duration, media and discontinuity sequences,
 * version, end tag, program date-time, start offset, independent segments, and its segments with
 * their durations, start times, discontinuities and AES-128 keys. Every tag line is kept, in order,
 * in `tags`. Low-latency parts, server control and rendition reports are not read.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.media3.common.C;
import androidx.media3.common.ParserException;
import androidx.media3.exoplayer.upstream.ParsingLoadable;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HlsPlaylistParser implements ParsingLoadable.Parser<HlsPlaylist> {
    private static final Pattern ATTRIBUTE = Pattern.compile("([A-Z0-9-]+)=(\"[^\"]*\"|[^,]*)");

    public HlsPlaylistParser() {
    }

    /** The previous playlists would let a parser carry state across reloads; this one needs none. */
    public HlsPlaylistParser(HlsMultivariantPlaylist multivariantPlaylist, @Nullable HlsMediaPlaylist previousMediaPlaylist) {
    }

    @Override
    public HlsPlaylist parse(Uri uri, InputStream inputStream) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));
        List<String> lines = new ArrayList<>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            line = line.trim();
            if (!line.isEmpty()) lines.add(line);
        }
        if (lines.isEmpty() || !lines.get(0).startsWith("#EXTM3U")) {
            throw ParserException.createForMalformedManifest("Input does not start with the #EXTM3U header.", null);
        }
        String baseUri = uri.toString();
        for (String line : lines) {
            if (line.startsWith("#EXT-X-STREAM-INF")) return parseMultivariant(baseUri, lines);
        }
        return parseMedia(baseUri, lines);
    }

    private static HlsMultivariantPlaylist parseMultivariant(String baseUri, List<String> lines) {
        List<String> tags = new ArrayList<>();
        List<Uri> urls = new ArrayList<>();
        List<Integer> bandwidths = new ArrayList<>();
        boolean independent = false;
        Integer bandwidth = null;
        for (String line : lines) {
            if (line.startsWith("#")) {
                if (line.startsWith("#EXT")) tags.add(line);
                if (line.equals("#EXT-X-INDEPENDENT-SEGMENTS")) independent = true;
                if (line.startsWith("#EXT-X-STREAM-INF:")) {
                    String value = attribute(line, "BANDWIDTH");
                    // A variant without BANDWIDTH gets 0 here, where media3's parser throws a
                    // ParserException. Only URLs and bandwidths are kept. #EXT-X-MEDIA renditions
                    // and the variants' codecs and resolutions, which media3 reads into Formats,
                    // are dropped.
                    bandwidth = value == null ? 0 : Integer.parseInt(value);
                }
            } else if (bandwidth != null) {
                urls.add(resolve(baseUri, line));
                bandwidths.add(bandwidth);
                bandwidth = null;
            }
        }
        return new HlsMultivariantPlaylist(baseUri, tags, urls, bandwidths, independent);
    }

    private static HlsMediaPlaylist parseMedia(String baseUri, List<String> lines) throws ParserException {
        List<String> tags = new ArrayList<>();
        List<HlsMediaPlaylist.Segment> segments = new ArrayList<>();
        int playlistType = HlsMediaPlaylist.PLAYLIST_TYPE_UNKNOWN;
        long startOffsetUs = C.TIME_UNSET;
        boolean preciseStart = false;
        boolean hasDiscontinuitySequence = false;
        int discontinuitySequence = 0;
        long mediaSequence = 0;
        int version = 1;
        long targetDurationUs = C.TIME_UNSET;
        boolean independent = false;
        boolean hasEndTag = false;
        long programDateTimeUs = C.TIME_UNSET;
        long segmentDurationUs = C.TIME_UNSET;
        String segmentTitle = "";
        int relativeDiscontinuity = 0;
        long relativeStartTimeUs = 0;
        String keyUri = null;
        String keyIv = null;
        try {
            for (String line : lines) {
                if (!line.startsWith("#")) {
                    if (segmentDurationUs == C.TIME_UNSET) continue;
                    String iv = keyIv;
                    if (keyUri != null && iv == null) {
                        iv = Long.toHexString(mediaSequence + segments.size());
                    }
                    segments.add(new HlsMediaPlaylist.Segment(resolve(baseUri, line).toString(), segmentDurationUs,
                            segmentTitle, relativeDiscontinuity, relativeStartTimeUs, keyUri, iv));
                    relativeStartTimeUs += segmentDurationUs;
                    segmentDurationUs = C.TIME_UNSET;
                    segmentTitle = "";
                    continue;
                }
                if (!line.startsWith("#EXT")) continue;
                tags.add(line);
                String value = line.indexOf(':') < 0 ? "" : line.substring(line.indexOf(':') + 1);
                // Tags outside this chain, such as #EXT-X-MAP, #EXT-X-BYTERANGE, #EXT-X-GAP and
                // #EXT-X-DEFINE, are only kept in tags, whereas media3 applies them to segments.
                if (line.startsWith("#EXT-X-PLAYLIST-TYPE:")) {
                    if (value.equals("VOD")) playlistType = HlsMediaPlaylist.PLAYLIST_TYPE_VOD;
                    else if (value.equals("EVENT")) playlistType = HlsMediaPlaylist.PLAYLIST_TYPE_EVENT;
                } else if (line.startsWith("#EXT-X-START:")) {
                    startOffsetUs = (long) (Double.parseDouble(attribute(line, "TIME-OFFSET")) * C.MICROS_PER_SECOND);
                    preciseStart = "YES".equals(attribute(line, "PRECISE"));
                } else if (line.startsWith("#EXT-X-TARGETDURATION:")) {
                    targetDurationUs = Long.parseLong(value) * C.MICROS_PER_SECOND;
                } else if (line.startsWith("#EXT-X-MEDIA-SEQUENCE:")) {
                    mediaSequence = Long.parseLong(value);
                } else if (line.startsWith("#EXT-X-DISCONTINUITY-SEQUENCE:")) {
                    hasDiscontinuitySequence = true;
                    discontinuitySequence = Integer.parseInt(value);
                } else if (line.startsWith("#EXT-X-VERSION:")) {
                    version = Integer.parseInt(value);
                } else if (line.equals("#EXT-X-INDEPENDENT-SEGMENTS")) {
                    independent = true;
                } else if (line.equals("#EXT-X-ENDLIST")) {
                    hasEndTag = true;
                } else if (line.equals("#EXT-X-DISCONTINUITY")) {
                    relativeDiscontinuity++;
                } else if (line.startsWith("#EXT-X-PROGRAM-DATE-TIME:")) {
                    if (programDateTimeUs == C.TIME_UNSET) {
                        long dateTimeUs = androidx.media3.common.util.Util.parseXsDateTime(value) * 1000;
                        programDateTimeUs = dateTimeUs - relativeStartTimeUs;
                    }
                } else if (line.startsWith("#EXT-X-KEY:")) {
                    // Any method other than AES-128 clears the key. media3 instead turns
                    // SAMPLE-AES and other DRM keys into protectionSchemes and segment
                    // DrmInitData, which this stub always leaves null.
                    String method = attribute(line, "METHOD");
                    if ("AES-128".equals(method)) {
                        keyUri = resolve(baseUri, attribute(line, "URI")).toString();
                        keyIv = attribute(line, "IV");
                    } else {
                        keyUri = null;
                        keyIv = null;
                    }
                } else if (line.startsWith("#EXTINF:")) {
                    int comma = value.indexOf(',');
                    String duration = comma < 0 ? value : value.substring(0, comma);
                    segmentDurationUs = (long) (Double.parseDouble(duration) * C.MICROS_PER_SECOND);
                    segmentTitle = comma < 0 ? "" : value.substring(comma + 1);
                }
            }
        } catch (RuntimeException e) {
            throw ParserException.createForMalformedManifest("Malformed HLS media playlist", e);
        }
        long durationUs = relativeStartTimeUs;
        if (startOffsetUs != C.TIME_UNSET && startOffsetUs < 0) {
            startOffsetUs = Math.max(0, durationUs + startOffsetUs);
        }
        // Without #EXT-X-PROGRAM-DATE-TIME, startTimeUs stays C.TIME_UNSET here, while media3's
        // parser gives 0.
        return new HlsMediaPlaylist(playlistType, baseUri, tags, startOffsetUs, preciseStart, programDateTimeUs,
                hasDiscontinuitySequence, discontinuitySequence, mediaSequence, version, targetDurationUs,
                C.TIME_UNSET, independent, hasEndTag, programDateTimeUs != C.TIME_UNSET, null, segments,
                Collections.emptyList(), new HlsMediaPlaylist.ServerControl(), Collections.emptyMap());
    }

    @Nullable
    private static String attribute(String line, String name) {
        Matcher matcher = ATTRIBUTE.matcher(line.substring(line.indexOf(':') + 1));
        while (matcher.find()) {
            if (matcher.group(1).equals(name)) {
                String value = matcher.group(2);
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return null;
    }

    private static Uri resolve(String baseUri, String reference) {
        return Uri.parse(androidx.media3.common.util.UriUtil.resolve(baseUri, reference));
    }
}
