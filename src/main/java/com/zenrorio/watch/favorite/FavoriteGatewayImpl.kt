/*
 * Adapts FavoriteApi to the gateway contract. The write calls turn the HTTP status into a Boolean,
 * so a non-2xx response gives false while network errors still throw. The listing call reshapes
 * the response into a PagedItemImpl.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.AddFavoriteItems
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem
import com.zenrorio.watch.model.PagedItemImpl
import kotlin.collections.filterNotNull

class FavoriteGatewayImpl(
    private val favoriteApi: FavoriteApi
) : FavoriteGateway {

    override suspend fun addFavorite(metadataId: String): Boolean {
        // isSuccessful is true only for status codes 200 through 299.
        return favoriteApi.addFavorite(AddFavoriteItem(metadataId)).isSuccessful
    }

    override suspend fun addFavorites(metadataId: List<String>): Boolean {
        return favoriteApi.addFavorites(AddFavoriteItems(metadataId)).isSuccessful
    }

    override suspend fun deleteFavorite(metadataId: String): Boolean {
        return favoriteApi.deleteFavorite(AddFavoriteItem(metadataId)).isSuccessful
    }

    override suspend fun getFavorites(afterTime: String?): PagedItem<List<FavoriteItem>> {
        val result = favoriteApi.getFavorites(afterTime)

        return PagedItemImpl(
            pagination = (result.meta as? MetaPage)?.page,
            links = result.links,
            item = result.data.filterNotNull()
        )
    }
}
