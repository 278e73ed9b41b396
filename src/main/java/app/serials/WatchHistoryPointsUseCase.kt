package app.serials

import app.history2.WatchHistoryItem
import app.result.Result

/** Loads the watch history points of a serial's episodes. */
interface WatchHistoryPointsUseCase {
    data class Params(val seriesId: String)

    suspend operator fun invoke(params: Params): Result<List<WatchHistoryItem>?>
}
