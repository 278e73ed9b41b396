package app.history

import app.melnenia.MelneNiaItem
import app.result.Result
import app.time.ContentRepository
import java.util.concurrent.CancellationException
import com.zenrorio.watch.history.WatchHistoryGateway

class WatchHistoryLoader(
    private val watchHistoryGateway: WatchHistoryGateway,
) : ContentRepository<WatchHistoryRequest, Result<MelneNiaItem>> {

    override suspend fun loadWatchHistory(request: WatchHistoryRequest?): Result<MelneNiaItem> {
        // A null request or a null paging sends a null cursor to the gateway.
        val cursor = request?.paging?.cursor
        return when (val result = watchHistoryGateway.fetchWatchHistory(cursor)) {
            is Result.Success -> {
                val mapped: Result<MelneNiaItem> = try {
                    val page = result.value
                    // A missing item becomes an empty list.
                    Result.Success(MelneNiaItem(page.paging, page.item.orEmpty()))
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
