/*
 * Extends the paginated grid view model with a filter subtitle, a sort button label and
 * reordering. setPayload keeps the payload's filters for setSubtitle to read. onSortOrderChanged
 * rewrites the ordering, rewinds to offset 0, sets isOrdering and reloads, and the next onSuccess
 * or onFailure clears that flag. LiveData here is written only through postValue.
 */
package com.zenrorio.feature.grid.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.common.Interactor
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.util.Logger
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.watch.mapper.ConnectionExceptionToString

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * View model displaying items in a grid with filters, order and pagination.
 */
class FilterGridViewModel<T>(
    private val filtersConfigurationInteractor: FiltersConfigurationInteractor? = null,
    interactor: Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<T>>,
    private val resourcesProvider: ResourcesProvider,
    mapPayloadToParams: GridPayloadToParamsMapper,
    mapItemToUiItem: GridItemToUiItemMapper,
    private val logger: Logger,
    connectionExceptionToString: ConnectionExceptionToString
) : GridViewModel<T>(
    interactor,
    resourcesProvider,
    mapPayloadToParams,
    mapItemToUiItem,
    logger,
    connectionExceptionToString
) {

    companion object {
        private const val TAG = "FilterGridViewModel"
    }

    private val subtitleMutable = MutableLiveData<String>()
    private val sortOrderNameMutable = MutableLiveData<String>()

    val subtitle: LiveData<String> = subtitleMutable
    val sortOrderName: LiveData<String> = sortOrderNameMutable

    /**
     * Filter results from the last setPayload; null until then, and setSubtitle posts nothing
     * while it is null.
     */
    private var filtersConfig: List<FilterResult>? = null
    /**
     * True between a sort change and the next success or failure, which clears it.
     */
    private var isOrdering = false

    fun setSubtitle() {
        // Labels inside a filter and the filters themselves are both joined with ", ", so [[Drama,
        // Comedy], [2020]] becomes "Drama, Comedy, 2020".
        filtersConfig?.let { filtersConfig ->
            subtitleMutable.postValue(filtersConfig.joinToString(
                transform = { filter ->
                    filter.labels.run { this.joinToString() }
                })
            )
        }
    }

    fun setSortButtonName() {
        // Without a configuration interactor no request is made and the sort button name stays
        // unset.
        filtersConfigurationInteractor?.let { interactor ->
            viewModelScope.launch(Dispatchers.IO) {

                // Cancellation is rethrown, any other error becomes a failure result
                val request: CoroutineResult<FiltersConfiguration?> = try {
                    CoroutineResult.Success(interactor.getFiltersConfiguration())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    CoroutineResult.Failure(e)
                }

                when (request) {
                    is CoroutineResult.Failure -> {
                        logger.e(TAG, "Failed to get filters config", request.value)
                    }

                    is CoroutineResult.Success -> {
                        // Only the ordering entry whose value is "default" names the button; if
                        // none matches or the configuration is null, nothing is posted.
                        request.value?.ordering?.find { it.value == "default" }?.run {
                            sortOrderNameMutable.postValue(this.label)
                        }
                    }
                }
            }
        }
    }

    override fun getEmptyErrorMessageRes(): Int {
        // A payload carrying filters gets R.string.no_movies_serials instead of the base message.
        gridPayload?.filtersConfig?.run { return R.string.no_movies_serials }
        return super.getEmptyErrorMessageRes()
    }

    override fun onFailure(error: Throwable) {
        logger.e(TAG, "onFailure() called", error)
        postError(
            GridError(
                layoutId = R.layout.error_grid,
                message = error.getErrorMessage()
            )
        )
        // Clearing the flag here stops a later, unrelated success from being treated as the result
        // of a failed reorder.
        isOrdering = false
    }

    /**
     * isOrdering flag indicates the case when we change order option only but maintaining previously loaded data set,
     * so, only received data set is replacing the old one.
     */
    override fun onSuccess(data: PaginationData<T>) {
        if (isOrdering) {
            resetDataMutable.postValue(Unit)
            // Cleared right after the reset so further pages loaded under the same order do not
            // post another reset.
            isOrdering = false
        }
        super.onSuccess(data)
    }

    fun onSortOrderChanged(order: OrderResult) {
        logger.d(TAG, "onSortOrderChanged() called with: order = $order; lastSortOrder = $lastSortOrder")
        // Choosing the already active order starts no load, so only the progress bar is hidden.
        if (order != lastSortOrder) {
            lastSortOrder = order
            gridPayload?.ordering = lastSortOrder?.value
            // Offset 0 makes the first load under the new order start from the beginning instead
            // of continuing the old pagination.
            gridPayload = gridPayload?.withPagination(PaginationImpl(offset = 0))
            isOrdering = true
            sortOrderNameMutable.postValue(order.label)
            loadData()
        } else {
            hideProgressBarLoading()
        }
    }

    override fun setPayload(payload: GridTypedPayload) {
        super.setPayload(payload)
        // Stored after the base setup so setSubtitle reads the filters of the newest payload.
        filtersConfig = payload.filtersConfig
    }

}
