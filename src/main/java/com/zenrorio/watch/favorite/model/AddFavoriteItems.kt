/*
 * Serializable counterpart of AddFavoriteItem, holding a list of metadata IDs.
 */
package com.zenrorio.watch.favorite.model

import kotlinx.serialization.Serializable

@Serializable
class AddFavoriteItems(private val metadataIds: List<String>){
    companion object
}
