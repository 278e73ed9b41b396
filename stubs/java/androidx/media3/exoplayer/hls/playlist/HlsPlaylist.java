/*
 * Stand-in for media3's HLS module (androidx.media3:media3-exoplayer-hls is not served): the base of
 * a parsed HLS playlist, as the app reads it. Written from the app's callers.
 */
package androidx.media3.exoplayer.hls.playlist;

import java.util.Collections;
import java.util.List;

public abstract class HlsPlaylist {
    public final String baseUri;
    /** Every tag line of the playlist, in order, as written. */
    public final List<String> tags;
    public final boolean hasIndependentSegments;

    protected HlsPlaylist(String baseUri, List<String> tags, boolean hasIndependentSegments) {
        this.baseUri = baseUri;
        this.tags = Collections.unmodifiableList(tags);
        this.hasIndependentSegments = hasIndependentSegments;
    }
}
