/*
 * Stand-in for media3's HLS module (not served): a media playlist, with the fields and constructor
 * that the app reads and calls.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;
import androidx.annotation.Nullable;
import androidx.media3.common.DrmInitData;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class HlsMediaPlaylist extends HlsPlaylist {
    public static final int PLAYLIST_TYPE_UNKNOWN = 0;
    public static final int PLAYLIST_TYPE_VOD = 1;
    public static final int PLAYLIST_TYPE_EVENT = 2;

    /** One media segment (#EXTINF and its URL). */
    public static final class Segment {
        public final String url;
        public final long durationUs;
        public final String title;
        public final int relativeDiscontinuitySequence;
        public final long relativeStartTimeUs;
        @Nullable public final String fullSegmentEncryptionKeyUri;
        @Nullable public final String encryptionIV;

        public Segment(String url, long durationUs, String title, int relativeDiscontinuitySequence,
                long relativeStartTimeUs, @Nullable String fullSegmentEncryptionKeyUri, @Nullable String encryptionIV) {
            this.url = url;
            this.durationUs = durationUs;
            this.title = title;
            this.relativeDiscontinuitySequence = relativeDiscontinuitySequence;
            this.relativeStartTimeUs = relativeStartTimeUs;
            this.fullSegmentEncryptionKeyUri = fullSegmentEncryptionKeyUri;
            this.encryptionIV = encryptionIV;
        }
    }

    /** A partial segment of low-latency HLS; this stand-in's parser reads none. */
    public static final class Part {
    }

    /** #EXT-X-SERVER-CONTROL; this stand-in's parser reads none. */
    public static final class ServerControl {
    }

    /** #EXT-X-RENDITION-REPORT; this stand-in's parser reads none. */
    public static final class RenditionReport {
    }

    public final int playlistType;
    public final long startOffsetUs;
    public final boolean preciseStart;
    public final long startTimeUs;
    public final boolean hasDiscontinuitySequence;
    public final int discontinuitySequence;
    public final long mediaSequence;
    public final int version;
    public final long targetDurationUs;
    public final long partTargetDurationUs;
    public final boolean hasEndTag;
    public final boolean hasProgramDateTime;
    @Nullable public final DrmInitData protectionSchemes;
    public final List<Segment> segments;
    public final List<Part> trailingParts;
    public final ServerControl serverControl;
    public final Map<Uri, RenditionReport> renditionReports;
    public final long durationUs;

    public HlsMediaPlaylist(int playlistType, String baseUri, List<String> tags, long startOffsetUs,
            boolean preciseStart, long startTimeUs, boolean hasDiscontinuitySequence, int discontinuitySequence,
            long mediaSequence, int version, long targetDurationUs, long partTargetDurationUs,
            boolean hasIndependentSegments, boolean hasEndTag, boolean hasProgramDateTime,
            @Nullable DrmInitData protectionSchemes, List<Segment> segments, List<Part> trailingParts,
            ServerControl serverControl, Map<Uri, RenditionReport> renditionReports) {
        super(baseUri, tags, hasIndependentSegments);
        this.playlistType = playlistType;
        // Kept as passed. media3's own constructor also turns a negative offset into one counted
        // from the end and caps a positive one at durationUs. Here only the parser handles the
        // negative case, and nothing caps a positive one.
        this.startOffsetUs = startOffsetUs;
        this.preciseStart = preciseStart;
        this.startTimeUs = startTimeUs;
        this.hasDiscontinuitySequence = hasDiscontinuitySequence;
        this.discontinuitySequence = discontinuitySequence;
        this.mediaSequence = mediaSequence;
        this.version = version;
        this.targetDurationUs = targetDurationUs;
        this.partTargetDurationUs = partTargetDurationUs;
        this.hasEndTag = hasEndTag;
        this.hasProgramDateTime = hasProgramDateTime;
        this.protectionSchemes = protectionSchemes;
        // Wraps the caller's list without copying, so later changes to it show through; media3
        // copies segments into an ImmutableList.
        this.segments = Collections.unmodifiableList(segments);
        this.trailingParts = Collections.unmodifiableList(trailingParts);
        this.serverControl = serverControl;
        this.renditionReports = Collections.unmodifiableMap(renditionReports);
        long total = 0;
        for (Segment segment : segments) total += segment.durationUs;
        this.durationUs = total;
    }
}
