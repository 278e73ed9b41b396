/*
 * Wraps WatchHistoryApi calls into Result values for the watch history gateway. Both paging
 * methods run the same two steps: the request is caught into a Result, then a successful body is
 * turned into a PagedItemImpl holding the page metadata and a list copy of the data. Coroutine
 * cancellation is rethrown at each step, and any other Throwable becomes Result.Failure. Removal
 * reports only whether the HTTP status was successful.
 */
package watchhistory.api

import app.result.Result
import com.zenrorio.common.serialization.Item
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.watch.history.model.WatchHistoryItemImpl
import app.api.ApiProvider
import paging.PagedItemImpl
import java.util.concurrent.CancellationException

class WatchHistoryRepository(
    private val watchHistoryApi: ApiProvider<WatchHistoryApi>
) : WatchHistoryGateway {

    /**
     * True only for a 2xx status; exceptions from the request itself are not caught here and reach
     * the caller.
     */
    override suspend fun removeWatchHistory(): Boolean =
        watchHistoryApi.get().removeWatchHistory().isSuccessful

    override suspend fun getContinueWatchingItems(
        pageId: String?
    ): Result<PagedItemImpl<List<WatchHistoryItemImpl>>> {
        // pageId is passed as the page[after] cursor; null fetches without a cursor.
        val response: Result<Item.ReceiveArrayItem<WatchHistoryItemImpl>> = try {
            Result.Success(
                watchHistoryApi.get().getContinueWatchingItems(
                    afterTime = pageId
                )
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> {
                // Mapping gets its own try, so a failure while reading the body, such as in
                // data.toList(), also becomes a Failure rather than an exception.
                val mapped: Result<PagedItemImpl<List<WatchHistoryItemImpl>>> = try {
                    Result.Success(
                        response.value.run {
                            // Page info is taken only when meta is a MetaPage; any other meta
                            // type, or none, gives a null page.
                            val metaPage = meta as? MetaPage
                            PagedItemImpl(
                                metaPage?.page,
                                null,
                                data.toList()
                            )
                        }
                    )
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                // Re-wraps the mapped Result into the declared return type without changing its
                // content.
                when (mapped) {
                    is Result.Failure -> Result.Failure(mapped.error)
                    is Result.Success -> Result.Success(mapped.value)
                }
            }
            is Result.Failure -> Result.Failure(response.error)
        }
    }

    /**
     * Same flow as getContinueWatchingItems, against the watching-history endpoint with its
     * default page size of 20.
     */
    override suspend fun watchingHistoryItems(
        pageId: String?
    ): Result<PagedItemImpl<List<WatchHistoryItemImpl>>> {
        val response: Result<Item.ReceiveArrayItem<WatchHistoryItemImpl>> = try {
            Result.Success(
                watchHistoryApi
                    .get()
                    .watchingHistoryItems(afterTime = pageId)
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return when (response) {
            is Result.Success -> {
                val mapped: Result<PagedItemImpl<List<WatchHistoryItemImpl>>> = try {
                    Result.Success(
                        response.value.run {
                            val metaPage = meta as? MetaPage
                            PagedItemImpl(
                                metaPage?.page,
                                null,
                                data.toList()
                            )
                        }
                    )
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
            is Result.Failure -> Result.Failure(response.error)
        }
    }
}
