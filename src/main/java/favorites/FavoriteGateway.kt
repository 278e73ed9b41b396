package favorites

import com.zenrorio.watch.favorite.model.DTOFavoriteItem
import paging.PagedItemImpl

/** The account's favourite films on the content server: add, list a page, remove. */
interface FavoriteGateway {
    suspend fun addFavorite(metadataId: String): Boolean

    suspend fun getFavorites(nextPageToken: String?): PagedItemImpl<List<DTOFavoriteItem>>

    suspend fun removeFavorite(metadataId: String): Boolean
}
