package app.serials

import app.result.Result
import app.vod.metadata.VodItem

/** Loads a serial's content card: the serial with its seasons or episodes. */
interface SerialContentCardUseCase {
    data class Params(val metadataId: String)

    suspend operator fun invoke(params: Params): Result<VodItem>
}
