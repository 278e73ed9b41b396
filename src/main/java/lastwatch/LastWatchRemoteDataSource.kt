/*
 * Implements the watch-history DAO on top of the remote LastWatchService, which it fetches from
 * ApiProvider on every call. Fetch methods return item lists, either nullable on an unsuccessful
 * response or wrapped in Result. Sending points also wraps the call in Result. Each wrapped call
 * rethrows CancellationException so that coroutine cancellation still propagates, while any other
 * throwable becomes Result.Error.
 */
package lastwatch

import app.api.ApiProvider
import app.history2.LastWatchService
import app.history2.WatchHistoryItem
import app.result.Result
import com.zenrorio.common.serialization.Item
import com.zenrorio.watch.last.model.LastWatchPointSerialData
import com.zenrorio.database.dao.MelneNiaDao
import java.util.concurrent.CancellationException

internal class LastWatchRemoteDataSource(
    private val lastWatchApi: ApiProvider
) : MelneNiaDao {

    /**
     * Returns null when the HTTP response is not successful or carries no body.
     */
    override suspend fun fetchLastWatch(sortBy: String) =
        lastWatchApi.service<LastWatchService>().fetchLastWatch().let { response ->
            if (response.isSuccessful) response.body()?.items?.toList() else null
        }

    override suspend fun fetchLastWatchResult(sortBy: String) =
        when (val result = try {
            Result.Success(lastWatchApi.service<LastWatchService>().fetchLastWatchResult(sortBy))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }) {
            is Result.Success -> Result.Success(result.data.items.toList())
            is Result.Error -> Result.Error(result.error)
        }

    /**
     * A throwable other than cancellation becomes Result.Error instead of escaping. The Boolean
     * returned is that Result's isFailure.
     */
    override suspend fun sendPoints(points: List<WatchHistoryItem>): Boolean =
        (try {
            Result.Success(
                lastWatchApi.service<LastWatchService>().sendPoints(
                    Item.SendArrayItem(points.map { LastWatchPointSerialData(it) })
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }).isFailure

    override suspend fun sendPoint(point: WatchHistoryItem) {
        // The outcome is wrapped but not reported to the caller
        try {
            Result.Success(
                lastWatchApi.service<LastWatchService>().sendPoint(Item.SendSingleItem(LastWatchPointSerialData(point)))
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
    }

    override suspend fun replaceLastWatch(sortBy: String, items: List<WatchHistoryItem>) {

    }

    companion object
}
