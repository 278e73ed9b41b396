/*
 * Wraps the gateway's add call so that its Boolean, or any error it throws, comes back as a
 * CoroutineResult instead of an exception.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class AddFavoritesUseCaseImpl(
    private val favoriteGateway: FavoriteGateway
) : AddFavoritesUseCase {

    override suspend fun invoke(param: AddFavoritesUseCase.Param): CoroutineResult<Boolean> {
        return try {
            CoroutineResult.Success(
                favoriteGateway.addFavorite(
                    metadataId = param.metadataId
                )
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that coroutine cancellation still propagates instead of
            // becoming a Failure.
            throw e
        } catch (t: Throwable) {
            CoroutineResult.Failure(t)
        }
    }
}
