/*
 * Loads one page of favorites through the gateway, using the cursor from the requested Page, and
 * wraps it as PaginationData in a CoroutineResult. Errors become Failure, while cancellation is
 * rethrown.
 */
package com.zenrorio.watch.favorite.gridinteractor

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.vod.model.GridPagination
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.favorite.FavoriteGateway
import com.zenrorio.watch.favorite.model.FavoriteItem
import java.util.concurrent.CancellationException

class GetFavoritesInteractorImpl(
    private val favoriteGateway: FavoriteGateway
) : GetFavoritesInteractor {
    override suspend fun invoke(params: GetFavoritesInteractor.Params?):
            CoroutineResult<PaginationData<FavoriteItem>> {
        return try {
            // A null params or Page sends a null cursor to the gateway.
            val result = favoriteGateway.getFavorites(params?.pagination?.after)
            CoroutineResult.Success(
                PaginationDataImpl(result.pagination as GridPagination?, result.item)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

}
