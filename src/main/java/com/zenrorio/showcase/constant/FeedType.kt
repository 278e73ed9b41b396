/*
 * Showcase feed kinds, serialized by their exact constant names.
 */
package com.zenrorio.showcase.constant

import kotlinx.serialization.Serializable

@Serializable
enum class FeedType {
    NONE,
    BANNER,
    CATCHUP,
    VOD,
    GENRE,
    NEW,
    SOON,
    /**
     * Names match case-sensitively, so "CatchUP" and "CATCHUP" decode to different constants.
     */
    CatchUP,
    COLLECTION
}
