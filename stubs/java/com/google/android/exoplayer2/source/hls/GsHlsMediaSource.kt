// Stand-in for the HLS media source of the player's fork of ExoPlayer 2's HLS module (not served). It hands
// on to the served HlsMediaSource: key requests (C.DATA_TYPE_DRM) go through the app's HlsDataSourceFactory,
// so GsDrmKeySource fetches them; segments are decrypted by the served module's own AES-128 source. It adds
// what the fork's callers use: the source listener told of each timeline, and isLive().
package com.google.android.exoplayer2.source.hls

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.WrappingMediaSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor

class GsHlsMediaSource private constructor(source: HlsMediaSource) : WrappingMediaSource(source) {

    private var sourceListener: MediaSource.MediaSourceCaller? = null
    private var live = false

    fun setSourceListener(listener: MediaSource.MediaSourceCaller?) {
        sourceListener = listener
    }

    /** True when the last timeline's window is live (a playlist without an end tag). */
    fun isLive(): Boolean = live

    override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
        live = !newTimeline.isEmpty && newTimeline.getWindow(newTimeline.windowCount - 1, Timeline.Window()).isLive()
        super.onChildSourceInfoRefreshed(newTimeline)
        sourceListener?.onSourceInfoRefreshed(this, newTimeline)
    }

    class Factory(hlsDataSourceFactory: HlsDataSourceFactory, @Suppress("UNUSED_PARAMETER") decryptor: GsDrmDecryptor) :
        MediaSource.Factory {

        private val factory = HlsMediaSource.Factory(hlsDataSourceFactory)

        fun setExtractorFactory(extractorFactory: HlsExtractorFactory): Factory = apply {
            factory.setExtractorFactory(extractorFactory)
        }

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory = apply {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }

        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): Factory = apply {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }

        override fun getSupportedTypes(): IntArray = factory.supportedTypes

        override fun createMediaSource(mediaItem: MediaItem): GsHlsMediaSource =
            GsHlsMediaSource(factory.createMediaSource(mediaItem))
    }
}
