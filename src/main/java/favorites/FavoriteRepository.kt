/*
 * Implements FavoriteGateway over FavoriteApi and notifies the mediator after each change
 * succeeds. Adding and removing run in the repository's own scope, and the caller awaits the
 * result. Listing runs in the caller's coroutine and maps the response to PagedItemImpl.
 */
package favorites

import app.drm.token.DrmTokenCallback as ExternalInteractionsMediator
import app.api.ApiProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.watch.favorite.model.AddFavoriteItem
import com.zenrorio.watch.favorite.model.DTOFavoriteItem
import paging.PagedItemImpl

class FavoriteRepository(
    private val favoriteApi: ApiProvider<FavoriteApi>,
    private val externalInteractionsMediator: ExternalInteractionsMediator,
    coroutineDispatcher: CoroutineDispatcher = Dispatchers.Default
) : FavoriteGateway {
    /**
     * The SupervisorJob keeps one failed request from cancelling this scope, so later calls still
     * run. The failure is rethrown to the caller from await.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    companion object {
        private val TAG = FavoriteRepository::class.simpleName
    }

    /**
     * Listeners are notified only on 2xx responses, and the result is true only for such a response.
     */
    override suspend fun addFavorite(metadataId: String): Boolean = coroutineScope.async {
        // Gets the API from the provider on every call instead of caching it.
        val favoriteApi = favoriteApi.get()
        val response = favoriteApi.addFavorite(AddFavoriteItem(metadataId))
        if (response.isSuccessful) {
            externalInteractionsMediator.onFavoritesChanged()
        }
        response.isSuccessful
    }.await()

    /**
     * Exceptions from the API reach the caller, because nothing here catches them.
     */
    override suspend fun getFavorites(nextPageToken: String?): PagedItemImpl<List<DTOFavoriteItem>> {
        val favoriteApi = favoriteApi.get()
        val response = favoriteApi.getFavorites(nextPageToken)
        // If meta is not a MetaPage, nextPage is null.
        val nextPage = (response.meta as? MetaPage)?.page
        val links = response.links
        val data = response.data.toList()
        return PagedItemImpl(nextPage, links, data)
    }

    /**
     * Same flow as addFavorite, but it calls the delete endpoint. The mediator is notified only on
     * success.
     */
    override suspend fun removeFavorite(metadataId: String): Boolean = coroutineScope.async {
        val favoriteApi = favoriteApi.get()
        val response = favoriteApi.deleteFavorite(AddFavoriteItem(metadataId))
        val isSuccessful = response.isSuccessful
        if (isSuccessful) {
            externalInteractionsMediator.onFavoritesChanged()
        }
        isSuccessful
    }.await()
}
