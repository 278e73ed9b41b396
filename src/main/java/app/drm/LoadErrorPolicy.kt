/*
 * Extends the default load error policy to retry failed loads after a fixed one-second delay, with
 * at least 20 retries per loadable.
 */
package app.drm

import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy

class LoadErrorPolicy : DefaultLoadErrorHandlingPolicy() {
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long {
        return 1000L
    }

    override fun getMinimumLoadableRetryCount(dataType: Int): Int {
        return 20
    }

    companion object
}
