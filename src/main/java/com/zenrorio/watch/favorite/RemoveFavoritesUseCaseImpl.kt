/*
 * Deletes a favorite through the gateway and wraps the outcome in a CoroutineResult, turning
 * thrown errors into Failure.
 */
package com.zenrorio.watch.favorite

import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException

class RemoveFavoritesUseCaseImpl(
    private val favoriteGateway: FavoriteGateway
) : RemoveFavoritesUseCase {
    override suspend fun invoke(param: RemoveFavoritesUseCase.Param): CoroutineResult<Boolean> {
        return try {
            val removeResult = favoriteGateway.deleteFavorite(param.metadataId)
            CoroutineResult.Success(removeResult)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so it is not reported as Failure.
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
    }

}
