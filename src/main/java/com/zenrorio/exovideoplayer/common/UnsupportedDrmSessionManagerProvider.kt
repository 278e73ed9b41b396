package com.zenrorio.exovideoplayer.common

import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionManagerProvider

/**
 * A drm session manager provider that returns [DrmSessionManager.DRM_UNSUPPORTED] for any provided media item.
 */
class UnsupportedDrmSessionManagerProvider : DrmSessionManagerProvider {

    @Suppress("RemoveExplicitTypeArguments")
    override fun get(mediaItem: MediaItem): DrmSessionManager {
        // DRM-protected items then fail with an unsupported-scheme error, while clear content
        // still plays.
        return DrmSessionManager.DRM_UNSUPPORTED
    }
}
