package app.grid3

import com.zenrorio.R
import app.common.android.ResourceHelper
import errors.ConnectionErrorMessageProvider
import app.grid.GridNavigator
import app.paging.PagedContent
import common.outcome.Outcome
import app.rows.GridError
import app.time.ContentRepository
import androidx.lifecycle.viewModelScope
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.kotlinutil.model.AppException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import com.zenrorio.watch.history.WatchHistoryGateway

/**
 * Error messages come from the exception mapper unless a connection case below has its own string.
 */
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
     * Used for fetch failures. A lost internet or MDS connection gets its own string. Anything
     * else goes to the mapper, with the unexpected-error text as the default.
     */
    private fun resolveErrorMessage(e: Throwable): String {
        val connectionMessage = when (e) {
            is AppException.InternetServerException.NoInternetConnectionException -> R.string.vp_no_internet_connection
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.vp_mds_connection_lost
            else -> null
        }?.let(stringResources::getStringValue)

        return connectionMessage
            ?: getExceptionMapper().toMessage(e, R.string.vp_unexpected_error)
    }

    /**
     * Only the MDS connection case has its own string here. A lost internet connection falls
     * through to the mapper.
     */
    override fun Throwable.getErrorMessage(): String {
        val connectionMessage = when (this) {
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.vp_no_mds_connection
            else -> null
        }?.let(stringResources::getStringValue)

        return connectionMessage
            ?: getExceptionMapper().toMessage(this, R.string.vp_no_mds_connection)
    }

    fun fetchPayload() {
        // Runs on IO, so results reach the base class through post-style calls.
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                Outcome.Success(historyGateway?.fetchState())
            } catch (e: CancellationException) {
                // Rethrown so a cancelled scope ends the coroutine instead of posting an error.
                throw(e)
            } catch (e: Throwable) {
                Outcome.Failure(e)
            }
            when (result) {
                is Outcome.Failure -> postError(
                    GridError(
                        null,
                        errorMessage = resolveErrorMessage(result.error),
                        stopLoader = true
                    )
                )
                is Outcome.Success -> {
                    // On success the page is reset to a fresh PageImpl and observers are notified.
                    // Then empty content is applied.
                    getPayload()?.updatePage(PageImpl())
                    getEventEmitter().postValue(Unit)
                    applyData(
                        PagedContent(PageImpl(), emptyList())
                    )
                }
            }
        }
    }
}
