package com.zenrorio.videoplayer

import android.util.Size

import com.zenrorio.videoplayer.common.VideoRatio

import kotlin.math.floor

class PlayerEventHandler {
    /**
     * Returns the SurfaceView size in pixels, floored. Example: a 1280x720 video in a 1920x1200
     * frame with best fit is wider (1.78) than the frame (1.6), so height = 1920 / 1.78 = 1080,
     * giving 1920x1080.
     */
    fun calculateTargetFrameSize(
        videoWidth: Int,
        videoHeight: Int,
        viewWidth: Int,
        viewHeight: Int,
        targetRatio: VideoRatio,
    ): Size {
        var width = viewWidth.toDouble()
        var height = viewHeight.toDouble()
        val viewportAspectRatio = width / height
        val videoAspectRatio = videoWidth.toDouble() / videoHeight.toDouble()
        // Fixed ratios ignore the video shape. For example, 4:3 on a 1920x1080 frame gives
        // 1440x1080. Portrait ratios keep the width and stretch the height, which can exceed the
        // frame.
        if (targetRatio == VideoRatio.SURFACE_4_3) {
            width = 4 * height / 3
        } else if (targetRatio == VideoRatio.SURFACE_16_9) {
            width = 16 * height / 9
        } else if (targetRatio == VideoRatio.SURFACE_3_4) {
            height = width * 4 / 3
        } else if (targetRatio == VideoRatio.SURFACE_9_16) {
            height = width * 16 / 9
        } else if (targetRatio == VideoRatio.SURFACE_BEST_FIT) {
            if (videoAspectRatio <= viewportAspectRatio) {
                // limited by viewport height
                width = height * videoAspectRatio
            } else {
                // limited by viewport width
                height = width / videoAspectRatio
            }
        } else if (targetRatio == VideoRatio.SURFACE_FIT_SCREEN_WITH_CROP) {
            // Exact double comparison: with equal ratios the frame size is kept. The derived
            // side can exceed the frame, so the picture is cropped.
            if (videoAspectRatio > viewportAspectRatio) {
                // keep viewport height, derive width
                width = height * videoAspectRatio
            } else if (videoAspectRatio < viewportAspectRatio) {
                // keep viewport width, derive height
                height = width / videoAspectRatio
            }
        }
        // A ratio not matched above returns the frame size unchanged.
        return Size(
            floor(width).toInt(), floor(height).toInt()
        )
    }

}
