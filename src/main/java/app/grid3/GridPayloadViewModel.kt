/*
 * Clears the watch history through the optional gateway and then empties the grid, or posts an
 * error if the call fails. GridPresenterBase supplies the state this code reads and writes:
 * currentPayload, eventEmitter, exceptionMapper, postError and applyData. Two functions turn
 * exceptions into user text: one for this clear action, and one that overrides the base class's
 * message lookup.
 */
package app.grid3

import com.zenrorio.R
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.grid.GridNavigator
import com.zenrorio.vod.model.PaginationDataImpl as PagedContent
import app.result.Result as Outcome
import app.rows.GridError
import app.time.ContentRepository
import androidx.lifecycle.viewModelScope
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.kotlinutil.model.AppException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import com.zenrorio.watch.history.WatchHistoryGateway

class GridPayloadViewModel(
    private val historyGateway: WatchHistoryGateway?,
    interactor: ContentRepository,
    resourcesProvider: ResourceHelper,
    mapPayloadToParams: GridPayloadMapper,
    mapItemToUiItem: GridNavigator,
    connectionExceptionToString: ConnectionErrorMessageProvider
) : GridPresenterBase(
    interactor,
    resourcesProvider,
    mapPayloadToParams,
    mapItemToUiItem,
    connectionExceptionToString
) {

    private val stringResources = resourcesProvider

    /**
     * Used only when the history clear fails. It maps the no-internet and MDS connection
     * exceptions to their own strings, and sends everything else to the base mapper with the
     * unexpected-error default.
     */
    private fun resolveErrorMessage(e: Throwable): String {
        val connectionMessage = when (e) {
            is AppException.InternetServerException.NoInternetConnectionException -> R.string.vp_no_internet_connection
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.vp_mds_connection_lost
            else -> null
        }?.let(stringResources::getStringValue)

        return connectionMessage
            ?: exceptionMapper.getErrorMessageOrDefault(e, R.string.vp_unexpected_error)
    }

    /**
     * Unlike resolveErrorMessage, only the MDS case is mapped here, and to a different string; a
     * no-internet exception falls through to the base mapper.
     */
    override fun Throwable.getErrorMessage(): String {
        val connectionMessage = when (this) {
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.vp_no_mds_connection
            else -> null
        }?.let(stringResources::getStringValue)

        return connectionMessage
            ?: exceptionMapper.getErrorMessageOrDefault(this, R.string.vp_unexpected_error)
    }

    fun fetchPayload() {
        // Runs on the main thread, where the base class sets its state; the request itself suspends.
        viewModelScope.launch {
            val result = try {
                // A null gateway still gives Success, so the grid is emptied without any removal
                // call.
                Outcome.Success(historyGateway?.removeWatchHistory())
            } catch (e: CancellationException) {
                // Rethrown so that cancelling viewModelScope ends the coroutine instead of showing
                // an error.
                throw(e)
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            when (result) {
                is Outcome.Failure -> postError(
                    GridError(
                        null,
                        message = resolveErrorMessage(result.exception)
                    )
                )
                is Outcome.Success<*> -> {
                    // A fresh page makes paging start over; a null payload stays null.
                    currentPayload = currentPayload?.withPagination(PageImpl())
                    eventEmitter.postValue(Unit)
                    applyData(
                        PagedContent(PageImpl(), emptyList())
                    )
                }
            }
        }
    }
}
