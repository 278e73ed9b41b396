/*
 * Chooses a media source for each item from the content type inferred from its URI: DASH, HLS read
 * through a decrypting data source factory, or progressive for anything else. All three branches
 * share the upstream data source factory and the current load error policy. Only the DASH branch
 * receives the DRM session manager provider. The two setters replace the stored values, so they
 * change only sources created after the call, not ones already built.
 */
package com.zenrorio.exovideoplayer.common

import android.annotation.SuppressLint
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.GsDashMediaSource
import com.google.android.exoplayer2.source.hls.DefaultHlsExtractorFactory
import com.google.android.exoplayer2.source.hls.GsHlsMediaSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy
import com.zenrorio.exovideoplayer.UrlUtil
import com.zenrorio.exovideoplayer.components.gs.GsDrmDecryptor
import com.zenrorio.exovideoplayer.components.hls.GsHlsDataSourceFactory

/**
 * Creates DASH, HLS or progressive media sources depending on the media item uri.
 */
class GsMediaSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    private var drmSessionManagerProvider: DrmSessionManagerProvider,
    private val decryptor: GsDrmDecryptor,
) : MediaSource.Factory {

    /**
     * localConfiguration!! throws NullPointerException for a media item that has no local
     * configuration, such as one built without a URI.
     */
    @Suppress("DEPRECATION")
    @SuppressLint("VisibleForTests")
    override fun createMediaSource(mediaItem: MediaItem): MediaSource = mediaItem.localConfiguration!!
        .run {
            // The branch depends only on the URI string passed to UrlUtil.inferGsContentType, and
            // any result other than DASH or HLS falls to progressive.
            when (UrlUtil.inferGsContentType(uri.toString())) {
                C.CONTENT_TYPE_DASH -> {
                    GsDashMediaSource.Factory(upstreamFactory)
                        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                        .setDrmSessionManagerProvider(drmSessionManagerProvider)
                        .createMediaSource(mediaItem)
                }

                C.CONTENT_TYPE_HLS -> {
                    // HLS reads go through GsHlsDataSourceFactory, which wraps upstream with the
                    // decryptor. The decryptor is also given to the HLS factory.
                    // DefaultHlsExtractorFactory is built with no payload reader flags and without
                    // exposing undeclared CEA-608 captions.
                    GsHlsMediaSource.Factory(GsHlsDataSourceFactory(upstreamFactory, decryptor), decryptor)
                        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                        .setExtractorFactory(
                            DefaultHlsExtractorFactory(
                                0,
                                false,
                            ),
                        ).createMediaSource(mediaItem)
                }

                else -> {
                    // No DRM provider is set here, so the progressive factory keeps its own
                    // default.
                    ProgressiveMediaSource.Factory(upstreamFactory)
                        .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                        .createMediaSource(mediaItem)
                }
            }
        }

    /**
     * Lists the types that the branches in createMediaSource handle, with CONTENT_TYPE_OTHER
     * served by the progressive branch.
     */
    override fun getSupportedTypes(): IntArray {
        return intArrayOf(C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_OTHER)
    }

    override fun setDrmSessionManagerProvider(
        drmSessionManagerProvider: DrmSessionManagerProvider,
    ): MediaSource.Factory {
        // Returning this lets the calls be chained, and only sources created afterwards use the
        // new provider.
        this.drmSessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(
        loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    ): MediaSource.Factory {
        // Later createMediaSource calls in all three branches use this policy.
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }
}
