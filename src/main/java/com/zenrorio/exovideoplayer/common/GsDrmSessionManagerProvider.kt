/*
 * Builds DRM session managers that always use the single ExoMediaDrm passed in here, so the player
 * never creates its own.
 */
package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.MediaDrmCallback
import java.util.UUID

/**
 * A drm session manager provider that ensures the use of a custom [ExoMediaDrm].
 */
class GsDrmSessionManagerProvider(
    private val uuid: UUID,
    private val mediaDrm: ExoMediaDrm,
    private val mediaDrmCallback: MediaDrmCallback,
) : DrmSessionManagerProvider {
    /**
     * The media item is ignored, so every item gets a new manager built from the same uuid,
     * ExoMediaDrm and license callback.
     */
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        // setMultiSession(false) keeps each manager to one DRM session at a time.
        return DefaultDrmSessionManager.Builder()
            .setUuidAndExoMediaDrmProvider(uuid, ExoMediaDrm.AppManagedProvider(mediaDrm))
            .setMultiSession(false)
            .build(mediaDrmCallback)
    }
}
