/*
 * Works out the pixel size at which a video frame is drawn from the video size, the view size and
 * a chosen VideoRatio. The single companion function first derives an aspect ratio, either fixed
 * at 4:3 or 16:9 or taken from the video itself. If that ratio is within 0.01 of the view's ratio,
 * the frame fills the view. Otherwise the function keeps one side equal to the view and scales the
 * other side by the ratio.
 */
package app.player2

import com.zenrorio.videoplayer.common.VideoRatio
import android.util.Size
import kotlin.math.abs
import kotlin.math.floor

abstract class FrameSizeCalculator {

    companion object {
        private val TAG = SurfaceVideoPlayer::class.simpleName!!

        /**
         * 根据目标比例与View来决定Frame的尺寸
         *
         * @param videoWidth  视频宽度
         * @param videoHeight 视频高度
         * @param viewWidth   view宽度
         * @param viewHeight  view高度
         * @param targetRatio 目标比例
         */
        fun calculateTargetFrameSize(
            videoWidth: Int, videoHeight: Int,
            viewWidth: Int, viewHeight: Int,
            targetRatio: VideoRatio
        ): Size {
            "calculateTargetFrameSize() called with: " +
                    "videoWidth = " + videoWidth + ", " +
                    "videoHeight = " + videoHeight + ", " +
                    "viewWidth = " + viewWidth + ", " +
                    "viewHeight = " + viewHeight + ", " +
                    "targetRatio = " + targetRatio

            // This ratio always fills the view, which leaves the later SURFACE_FIT_SCREEN branches
            // unreachable. The portrait ratios (3:4, 9:16) are not calculated here and throw.
            if (targetRatio == VideoRatio.SURFACE_FIT_SCREEN) {
                return Size(viewWidth, viewHeight)
            }

            // 根据比例计算出需要显示的视频宽高
            val videoRatio: Double = when (targetRatio) {
                VideoRatio.SURFACE_4_3 -> 4.0 / 3.0
                VideoRatio.SURFACE_16_9 -> 16.0 / 9.0
                VideoRatio.SURFACE_BEST_FIT, VideoRatio.SURFACE_FIT_SCREEN_WITH_CROP -> videoWidth.toDouble() / videoHeight
                VideoRatio.SURFACE_FIT_SCREEN, VideoRatio.SURFACE_3_4, VideoRatio.SURFACE_9_16 -> throw RuntimeException()
            }
            val screenSizeRatio = viewWidth.toDouble() / viewHeight

            // 如果目标比例与屏幕比例相差非常小，直接拉伸满屏，不再区分比例
            if (abs(videoRatio - screenSizeRatio) < 1e-2) {
                "calculateTargetFrameSize: target ratio $videoRatio is close to screen ratio $screenSizeRatio, stretch video to screen"
                return Size(viewWidth, viewHeight)
            }

            // 先判断是宽度优先还是高度优先，再判断是否需要调整宽高比
            val frameSide = when (targetRatio) {
                VideoRatio.SURFACE_BEST_FIT -> if (videoRatio > screenSizeRatio) FrameSide.Width else FrameSide.Height
                VideoRatio.SURFACE_FIT_SCREEN_WITH_CROP -> if (videoRatio > screenSizeRatio) FrameSide.Height else FrameSide.Width
                // Fixed ratios always keep the view's full height, so a 4:3 frame in a 1080-tall
                // view is 1440 wide.
                VideoRatio.SURFACE_4_3, VideoRatio.SURFACE_16_9 -> FrameSide.Height
                VideoRatio.SURFACE_FIT_SCREEN, VideoRatio.SURFACE_3_4, VideoRatio.SURFACE_9_16 -> throw RuntimeException()
            }
            // The derived side is floored, so the frame never exceeds the exact scaled length by a
            // fraction of a pixel.
            val finalSize = when (frameSide) {
                FrameSide.Width -> Size(
                    viewWidth,
                    floor(viewWidth / videoRatio).toInt()
                )

                FrameSide.Height -> Size(
                    floor(viewHeight * videoRatio).toInt(),
                    viewHeight
                )
            }
            return finalSize
        }
    }
}
