/*
 * Creates a player media source for each media item by detecting the stream type from its URI. HLS
 * is built through g_2 with a DecryptingDataSourceFactory over the upstream factory and the key
 * source. DASH uses the configured DRM session provider. Everything else plays as a progressive
 * stream. The error policy and the DRM provider are mutable fields that the setters replace, so
 * sources created later use the latest values.
 */
package app.drm

import ads.player.StreamFormatDetector
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DataSource
import androidx.media3.exoplayer.dash.DashMediaSource
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.hls.g_2
import androidx.media3.exoplayer.source.MediaSource
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.exoplayer.upstream.LoadErrorHandlingPolicy
import app.drm.keys.KeySource
import app.player.hlsdecrypt.DecryptingDataSourceFactory
import app.player.hlsdecrypt.HlsParserFactory
import androidx.media3.exoplayer.hls.DefaultHlsExtractorFactory

class AdaptiveMediaSourceFactory(
    private val upstreamFactory: DataSource.Factory,
    private var loadErrorHandlingPolicy: LoadErrorHandlingPolicy,
    private var drmSessionManagerProvider: DrmSessionManagerProvider,
    private val decryptor: KeySource
) : MediaSource.Factory {

    override fun createMediaSource(mediaItem: MediaItem): MediaSource {
        // The item must have a local configuration; an item without one throws here.
        val uri = mediaItem.localConfiguration!!.uri.toString()
        when (StreamFormatDetector.detectMediaType(uri)) {
            C.CONTENT_TYPE_HLS -> {
                // The key source is passed both to the wrapping data source factory and to g_2
                // itself.
                return g_2.b_2(DecryptingDataSourceFactory(upstreamFactory, decryptor), decryptor)
                    .e(loadErrorHandlingPolicy)
                    .setExtractorFactory(DefaultHlsExtractorFactory(0, false))
                    .k(HlsParserFactory())
                    .c(mediaItem)
            }
            C.CONTENT_TYPE_DASH -> {
                // Only the DASH branch applies the DRM provider; the HLS and progressive branches
                // ignore it.
                return DashMediaSource.Factory(upstreamFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .setDrmSessionManagerProvider(drmSessionManagerProvider)
                    .createMediaSource(mediaItem)
            }
            else -> {
                // Создаем ProgressiveMediaSource для любых контейнеров
                return ProgressiveMediaSource.Factory(upstreamFactory)
                    .setLoadErrorHandlingPolicy(loadErrorHandlingPolicy)
                    .createMediaSource(mediaItem)
            }
        }
    }

    // Content types handled by createMediaSource
    override fun getSupportedTypes(): IntArray {
        // CONTENT_TYPE_OTHER corresponds to the progressive fallback branch.
        return intArrayOf(C.CONTENT_TYPE_DASH, C.CONTENT_TYPE_HLS, C.CONTENT_TYPE_OTHER)
    }

    /**
     * Returns this for chaining; the new provider affects only sources created afterwards.
     */
    override fun setDrmSessionManagerProvider(drmSessionManagerProvider: DrmSessionManagerProvider): MediaSource.Factory {
        this.drmSessionManagerProvider = drmSessionManagerProvider
        return this
    }

    override fun setLoadErrorHandlingPolicy(loadErrorHandlingPolicy: LoadErrorHandlingPolicy): MediaSource.Factory {
        this.loadErrorHandlingPolicy = loadErrorHandlingPolicy
        return this
    }
}
