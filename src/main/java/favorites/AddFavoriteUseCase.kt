/*
 * Calls the gateway to add a favorite and returns the outcome as a Result instead of throwing.
 */
package favorites

import app.result.Result
import java.util.concurrent.CancellationException

class AddFavoriteUseCase(
    private val favoriteGateway: FavoriteGateway
) : AddFavoriteContract {

    override suspend operator fun invoke(params: AddFavoriteContract.Params): Result<Boolean> = try {
        Result.Success(favoriteGateway.addFavorite(params.metadataId))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.Failure(e)
    }
}
