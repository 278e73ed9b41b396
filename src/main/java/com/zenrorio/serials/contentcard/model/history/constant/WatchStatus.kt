/*
 * Watch progress states; default enum serialization encodes each by its exact constant name.
 */
package com.zenrorio.serials.contentcard.model.history.constant

import kotlinx.serialization.Serializable

@Serializable
enum class WatchStatus {
    NONE,
    STARTED,
    FINISHED
}
