/*
 * Fetches a page of favorites through the gateway, passing pageAfter as afterTime. It returns the
 * page as Success, or any error other than cancellation as Failure.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.watch.favorite.model.FavoriteItem
import com.zenrorio.watch.model.PagedItem
import java.util.concurrent.CancellationException

class GetFavoritesUseCaseImpl(
    private val favoriteGateway: FavoriteGateway
) : GetFavoritesUseCase {

    override suspend fun invoke(param: GetFavoritesUseCase.Param): CoroutineResult<PagedItem<List<FavoriteItem>>> {
        return try {
            CoroutineResult.Success(
                favoriteGateway.getFavorites(
                    afterTime = param.pageAfter
                )
            )
        } catch (e: CancellationException) {
            // Rethrown so that cancelling the caller's coroutine is not reported as an ordinary
            // failure.
            throw e
        } catch (t: Throwable) {
            CoroutineResult.Failure(t)
        }
    }
}
