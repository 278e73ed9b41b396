/*
 * Stand-in for media3's HLS module (not served): a multivariant playlist, the URLs of its variants
 * (#EXT-X-STREAM-INF) with their declared bandwidths.
 */
package androidx.media3.exoplayer.hls.playlist;

import android.net.Uri;
import java.util.List;

public final class HlsMultivariantPlaylist extends HlsPlaylist {
    public final List<Uri> variantUrls;
    public final List<Integer> variantBandwidths;

    public HlsMultivariantPlaylist(String baseUri, List<String> tags, List<Uri> variantUrls,
            List<Integer> variantBandwidths, boolean hasIndependentSegments) {
        super(baseUri, tags, hasIndependentSegments);
        this.variantUrls = variantUrls;
        this.variantBandwidths = variantBandwidths;
    }
}
