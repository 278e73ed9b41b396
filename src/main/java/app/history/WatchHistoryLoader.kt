/*
 * Fetches one page of watch history from the gateway and wraps it as a paginated response in a
 * Result, passing gateway failures through with the same error.
 */
package app.history

import app.content.MelneNiaResponse
import app.result.Result
import app.time.ContentRepository
import java.util.concurrent.CancellationException
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.model.Page
import watchhistory.api.WatchHistoryGateway

class WatchHistoryLoader(
    private val watchHistoryGateway: WatchHistoryGateway,
) : ContentRepository {

    /**
     * The request must be a WatchHistoryRequest or null; any other Request type throws
     * ClassCastException at this cast.
     */
    override suspend fun load(request: ContentRepository.Request?) = loadWatchHistory(request as WatchHistoryRequest?)

    suspend fun loadWatchHistory(request: WatchHistoryRequest?): Result<MelneNiaResponse> {
        // A null request, paging that is not a Page, or a Page without after all give a null
        // cursor.
        val cursor = (request?.paging as? Page)?.after
        return when (val result = watchHistoryGateway.watchingHistoryItems(cursor)) {
            is Result.Success -> {
                val mapped: Result<MelneNiaResponse> = try {
                    val page = result.value
                    Result.Success(PaginationDataImpl<Any>(page.pagination, page.item.orEmpty()))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is Result.Failure -> Result.Failure(result.error)
        }
    }
}
