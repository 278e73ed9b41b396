/*
 * Recommendation row kinds, each encoded by its constant name under default enum serialization.
 */
package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

@Serializable
enum class RecommendationRowType {
    UNKNOWN,
    VOD_CONTINUE,
    VOD_RECOMMEND,
    MOST_POPULAR,
    CATCH_UP,
    CHANNELS_FAVORITE,
    COLLECTION,
    SERVICES,
}
