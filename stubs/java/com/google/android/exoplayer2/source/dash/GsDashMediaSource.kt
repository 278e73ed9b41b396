// Stand-in for the DASH media source of the player's fork of ExoPlayer 2's DASH module (not served). It hands
// on to the served DashMediaSource and adds what the fork's callers use: the source listener told of each
// timeline.
package com.google.android.exoplayer2.source.dash

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.WrappingMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy

class GsDashMediaSource private constructor(source: DashMediaSource) : WrappingMediaSource(source) {

    private var sourceListener: MediaSource.MediaSourceCaller? = null

    fun setSourceListener(listener: MediaSource.MediaSourceCaller?) {
        sourceListener = listener
    }

    override fun onChildSourceInfoRefreshed(newTimeline: Timeline) {
        super.onChildSourceInfoRefreshed(newTimeline)
        sourceListener?.onSourceInfoRefreshed(this, newTimeline)
    }

    class Factory(dataSourceFactory: DataSource.Factory) : MediaSource.Factory {

        private val factory = DashMediaSource.Factory(dataSourceFactory)

        override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): Factory = apply {
            factory.setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
        }

        override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): Factory = apply {
            factory.setDrmSessionManagerProvider(drmSessionManagerProvider)
        }

        override fun getSupportedTypes(): IntArray = factory.supportedTypes

        override fun createMediaSource(mediaItem: MediaItem): GsDashMediaSource =
            GsDashMediaSource(factory.createMediaSource(mediaItem))
    }
}
