/*
 * Builds a new AdsVideoPlayer on each call, wired with the injected KeySource for DRM work and a
 * Crashlytics-backed logger, for the given context and user agent.
 */
package player.ui

import ads.player.AdsVideoPlayer
import android.content.Context
import app.drm.keys.KeySource
import app.player.launch.CrashlyticsLogger
import com.google.firebase.crashlytics.FirebaseCrashlytics

data class VideoPlayerFactory(private val gsDrmDecryptor: KeySource) {
    fun createDataSourceFactory(context: Context, userAgent: String): AdsVideoPlayer {
        return AdsVideoPlayer(
            context,
            userAgent,
            CrashlyticsLogger(FirebaseCrashlytics.getInstance()),
            gsDrmDecryptor = gsDrmDecryptor
        )
    }
}
