package favorites

import app.result.Result

/** Removes one film from the favourites; false when the server refused the delete. */
interface RemoveFavoriteContract {
    suspend operator fun invoke(params: Params): Result<Boolean>

    data class Params(val metadataId: String)
}
