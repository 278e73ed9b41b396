package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

/**
 * Recommendation item kinds, encoded by exact constant name; a name matching no constant fails to
 * decode.
 */
@Serializable
enum class RecommendationType {
    NONE,
    CHANNEL,
    BROADCASTPROGRAM,
    APPLICATION,
    PROMOTION,
    PUSHVOD,
    BEST_ON_TV,
    IP_VOD,
    COLLECTION,
    SERVICE_PACKAGE
}
