package favorites

import app.result.Result

/** Adds one film to the favourites; the result is the gateway's answer. */
interface AddFavoriteContract {
    suspend operator fun invoke(params: Params): Result<Boolean>

    data class Params(val metadataId: String)
}
