/*
 * Supplies a DRM session manager for each media item, built from a fixed scheme UUID, an
 * app-managed ExoMediaDrm and a license callback. Every call builds a new manager with
 * multi-session turned off, and all of them share the same ExoMediaDrm instance.
 */
package app.drm

import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.drm.DefaultDrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManager
import androidx.media3.exoplayer.drm.DrmSessionManagerProvider
import androidx.media3.exoplayer.drm.ExoMediaDrm
import androidx.media3.exoplayer.drm.MediaDrmCallback
import java.util.UUID

class CustomDrmSessionManagerProvider(
    private val uuid: UUID,
    private val mediaDrm: ExoMediaDrm,
    private val mediaDrmCallback: MediaDrmCallback
) : DrmSessionManagerProvider {
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, ExoMediaDrm.AppManagedProvider(mediaDrm))
            .setMultiSession(false)
            .build(mediaDrmCallback)
    }
}
