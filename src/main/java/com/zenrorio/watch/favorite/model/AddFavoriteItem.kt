/*
 * Serializable wrapper holding one metadata ID for adding a favorite.
 */
package com.zenrorio.watch.favorite.model

import kotlinx.serialization.Serializable

@Serializable
class AddFavoriteItem(private val metadataId: String) {
    companion object
}
