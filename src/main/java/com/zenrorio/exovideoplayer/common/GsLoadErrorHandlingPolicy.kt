package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

/**
 * Load error handling policy with a fixed retry delay and more retries for content than for ads.
 */
class GsLoadErrorHandlingPolicy(private val isAd: Boolean) : DefaultLoadErrorHandlingPolicy() {
    /**
     * Every failed load waits a fixed one second, whatever the error or attempt number.
     */
    override fun getRetryDelayMsFor(loadErrorInfo: LoadErrorHandlingPolicy.LoadErrorInfo): Long = RETRY_DELAY_MILLIS

    /**
     * The data type is ignored. Ad loads allow 15 retries and content loads allow 20.
     */
    override fun getMinimumLoadableRetryCount(dataType: Int): Int = if (isAd) 15 else 20

    companion object {
        private const val RETRY_DELAY_MILLIS = 1_000L
    }
}
