/*
 * Adds history clearing to the paging grid behaviour inherited from GridViewModel. clearHistory
 * calls the gateway on the IO dispatcher. On success it resets the payload's pagination, signals a
 * reset and pushes an empty page. On failure it posts a GridError whose text comes from
 * getClearHistoryErrorMessage. Both message helpers map a few AppException types straight to
 * string resources and hand every other throwable to connectionExceptionToString with a default
 * resource.
 */
package com.zenrorio.feature.grid.viewmodels

import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.Interactor
import com.zenrorio.common.serialization.meta.PageImpl
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.util.Logger
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.watch.history.WatchHistoryGateway
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * watchHistoryGateway is nullable. When it is null, the removal call in clearHistory produces
 * nothing to throw, so the grid is still cleared locally.
 */
class WatchHistoryGridViewModel<T>(
    private val watchHistoryGateway: WatchHistoryGateway?,
    interactor: Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<T>>,
    private val resourcesProvider: ResourcesProvider,
    mapPayloadToParams: GridPayloadToParamsMapper,
    mapItemToUiItem: GridItemToUiItemMapper,
    logger: Logger,
    connectionExceptionToString: ConnectionExceptionToString
) : GridViewModel<T>(
    interactor,
    resourcesProvider,
    mapPayloadToParams,
    mapItemToUiItem,
    logger,
    connectionExceptionToString
) {

    /**
     * Only no-internet and no-MDS exceptions get dedicated texts here. Any other throwable yields
     * null and falls through to connectionExceptionToString with error_history as its default.
     */
    private fun getClearHistoryErrorMessage(throwable: Throwable): String =
        when (throwable) {
            is AppException.InternetServerException.NoInternetConnectionException -> R.string.msg_err_nointernet
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.err_mds_unavailable
            else -> null
        }?.let {
            resourcesProvider.getString(it)
        } ?: connectionExceptionToString.map(throwable, R.string.error_history)

    fun clearHistory() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown so the coroutine stops; any other error becomes a failure result
            when (val result = try {
                // A null gateway gives Success(null), which takes the same clearing path as a real
                // removal.
                CoroutineResult.Success(watchHistoryGateway?.removeWatchHistory())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }) {
                is CoroutineResult.Failure -> {
                    postError(
                        GridError(
                            null,
                            message = getClearHistoryErrorMessage(result.value)
                        )
                    )
                }
                is CoroutineResult.Success -> {
                    // A fresh PageImpl makes the next load start again from the first page instead
                    // of the offset reached before clearing. A null gridPayload stays null.
                    gridPayload = gridPayload?.withPagination(PageImpl())

                    // The reset signal is posted before updateItems receives the empty page.
                    resetDataMutable.postValue(Unit)
                    updateItems(PaginationDataImpl(PageImpl(), emptyList()))
                }
            }
        }
    }

    /**
     * Unlike the clear-history messages, no-internet is not special-cased here. It goes through
     * connectionExceptionToString with unexpected_error as the fallback.
     */
    override fun Throwable.getErrorMessage() =
        when (this) {
            is AppException.InternetServerException.NoMdsConnectionException -> R.string.unexpected_error
            else -> null
        }?.let {
            resourcesProvider.getString(it)
        } ?: connectionExceptionToString.map(this, R.string.unexpected_error)
}
