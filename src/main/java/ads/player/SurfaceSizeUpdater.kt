/*
 * Hands a new surface Size to updateAdsSurfaceViewSize, suspending until it returns.
 */
package ads.player

import android.util.Size

internal class SurfaceSizeUpdater(private val receiver: AdsVideoPlayer) {

  suspend fun updateSurfaceSize(value: Size) = receiver.updateAdsSurfaceViewSize(value)
}
