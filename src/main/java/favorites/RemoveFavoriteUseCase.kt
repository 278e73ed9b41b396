/*
 * Calls the gateway to remove a favorite and wraps the outcome in a Result.
 */
package favorites

import app.result.Result
import java.util.concurrent.CancellationException

class RemoveFavoriteUseCase(
    private val favoriteGateway: FavoriteGateway
) : RemoveFavoriteContract {

    override suspend operator fun invoke(params: RemoveFavoriteContract.Params): Result<Boolean> = try {
        Result.Success(favoriteGateway.removeFavorite(params.metadataId))
    } catch (e: CancellationException) {
        // Cancellation propagates; any other Throwable, such as a network error, becomes
        // Result.Failure.
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}
