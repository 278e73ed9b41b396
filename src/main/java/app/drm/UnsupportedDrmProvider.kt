/*
 * Reports DRM as unsupported for every media item, so no DRM session is ever created.
 */
package app.drm

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider

class UnsupportedDrmProvider : DrmSessionManagerProvider {
    override fun get(mediaItem: MediaItem): DrmSessionManager = DrmSessionManager.DRM_UNSUPPORTED
}
