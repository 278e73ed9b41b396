/*
 * Favorites operations the use cases depend on: the add, batch add and delete calls report success
 * flags, and listing returns one page of items.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem

interface FavoriteGateway {

    suspend fun addFavorite(metadataId: String): Boolean

    suspend fun addFavorites(metadataId: List<String>): Boolean

    suspend fun deleteFavorite(metadataId: String): Boolean

    suspend fun getFavorites(afterTime: String? = null): PagedItem<List<FavoriteItem>>
}
