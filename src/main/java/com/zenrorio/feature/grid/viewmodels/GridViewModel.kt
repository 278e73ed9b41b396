/*
 * Loads grid content for the payload set through setPayload and publishes it as GridState
 * LiveData: loading, toggle loading, content or error. loadData and paginationLoadData both map
 * the current payload to params and call the pagination interactor in viewModelScope, then route
 * the result to onSuccess or onFailure. On success, updateItems folds the returned pagination into
 * gridPayload and maps each item through the UI mapper. isLoading is set only by showToggleLoading
 * and cleared when any load coroutine ends. The title LiveData merges a plain title with a
 * count-based title, and the timer methods forward to the optional expired-items timer.
 */
package com.zenrorio.feature.grid.viewmodels

import androidx.annotation.CallSuper
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenrorio.R
import com.zenrorio.common.Interactor
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridItemToUiItemMapper
import com.zenrorio.feature.grid.GridPayloadToParamsMapper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.grid.PaginationGridViewModel
import com.zenrorio.feature.grid.state.GridState
import com.zenrorio.feature.grid.state.stateGridContent
import com.zenrorio.feature.grid.state.stateGridError
import com.zenrorio.feature.grid.state.stateGridLoading
import com.zenrorio.feature.grid.state.stateGridToggleLoading
import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimer
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.GridError
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.vod.model.PaginationData
import com.zenrorio.watch.mapper.ConnectionExceptionToString
import kotlinx.coroutines.launch

private const val TAG = "GridViewModel"

open class GridViewModel<T>(
    private val interactor: Interactor.PaginationInteractor<Interactor.PaginationInteractor.Params, PaginationData<T>>,
    private val resourcesProvider: ResourcesProvider,
    private val mapPayloadToParams: GridPayloadToParamsMapper,
    private val mapItemToUiItem: GridItemToUiItemMapper,
    private val logger: Logger,
    protected val connectionExceptionToString: ConnectionExceptionToString,
    private val expiredItemsRemoveTimer: ExpiredItemsRemoveTimer? = null
) : ViewModel(), PaginationGridViewModel {

    private val gridStateMutable = MutableLiveData<GridState<T>>()
    protected val resetDataMutable = SingleLiveEvent<Unit>()

    var gridPayload: GridTypedPayload? = null
    var isLoading = false
    var lastSortOrder: OrderResult? = null
    private val sortOrderNameMutable = MutableLiveData<String>()

    private val countMutable = MutableLiveData<Int>()
    private val titleMutable = MutableLiveData<String>()
    /**
     * Each source posts to the mediator, so whichever of title or count was posted last sets the
     * emitted string.
     */
    private val titleMediator = MediatorLiveData<String>().apply {
        this.addSource(titleMutable) { postValue(it) }
        this.addSource(countMutable) { postValue(getCountTitle(it)) }
    }

    /**
     * Reads the mediator's current value, so with title "Movies" and count 12 this gives
     * "Movies#_#12 " followed by the amount string; with no title yet it starts with "#_#".
     */
    internal fun getCountTitle(count: Int) =
        "${title.value ?: ""}#_#$count ${resourcesProvider.getString(R.string.contentgroup_video_amount)}"

    val gridState: LiveData<GridState<T>> = gridStateMutable
    val title: LiveData<String> = titleMediator
    val resetData: LiveData<Unit> = resetDataMutable

    private fun loadContent() {
        viewModelScope.launch {
            // With no payload the coroutine ends at once and posts nothing, but the completion
            // handler below still clears isLoading.
            val payload = gridPayload ?: return@launch
            val params = mapPayloadToParams(payload)
            val result = interactor(params)
            when (result) {
                is CoroutineResult.Failure -> onFailure(result.value)
                is CoroutineResult.Success -> onSuccess(result.value)
            }
        }.invokeOnCompletion {
            // Runs on normal completion, on failure and on cancellation, so isLoading cannot stay
            // true after a finished load.
            this@GridViewModel.isLoading = false
        }
    }

    private fun showProgressBarLoading() {
        gridStateMutable.postValue(stateGridLoading())
    }

    fun hideProgressBarLoading() {
        // Posts a fresh state with loading false instead of changing the previous state.
        gridStateMutable.postValue(GridState<T>(loading = false))
    }

    fun getEmptyDrawableRes(): Int? {
        return gridPayload?.drawableResForEmptyList
    }

    open fun getEmptyErrorMessageRes(): Int {
        // Falls back to the generic error text when there is no payload or the payload has no
        // resource of its own.
        return gridPayload?.errorTitleResForEmptyList ?: R.string.unexpected_error
    }

    fun isAvailableForRcuStatistic(): Boolean {
        // Returns false only for setting and search payloads, and true when there is no payload.
        return !(gridPayload is GridTypedPayload.SettingItem || gridPayload is GridTypedPayload.SearchItem)
    }

    fun isLastPage(): Boolean {
        // Returns false until a payload with pagination exists, so a grid that has not loaded yet
        // never counts as finished.
        return gridPayload?.pagination?.isLastPage ?: false
    }

    /**
     * Shows the full progress state first; paginationLoadData skips this step and only fetches.
     */
    fun loadData() {
        showProgressBarLoading()
        loadContent()
    }

    /**
     * Overrides must call super, because this is where the error state is posted.
     */
    @CallSuper
    protected open fun onFailure(error: Throwable) {
        logger.e(TAG, "onFailure() called", error)
        postError(GridError(R.layout.error_grid, error.getErrorMessage()))
    }

    @CallSuper
    protected open fun onSuccess(data: PaginationData<T>) {
        logger.d(TAG, "onSuccess() called with: data = ${data.data}")
        updateItems(data)
    }

    /**
     * Loads the next page for the pagination data already stored in gridPayload, without posting a
     * loading state.
     */
    override fun paginationLoadData() {
        loadContent()
    }

    protected fun postError(gridError: GridError) {
        gridStateMutable.postValue(stateGridError(gridError))
    }

    @CallSuper
    open fun setPayload(payload: GridTypedPayload) {
        gridPayload = payload
    }

    fun setTitle(title: String) {
        titleMutable.postValue(title)
    }

    fun showToggleLoading() {
        // Only this method sets isLoading to true; loadContent clears it when the request
        // completes.
        isLoading = true
        gridStateMutable.postValue(stateGridToggleLoading())
    }

    fun startExpiredItemsTimer() {
        expiredItemsRemoveTimer?.start()
    }

    fun startExpiredItemsTimer(adapter: ArrayObjectAdapter) {
        // Wraps the single adapter in a one-element list for the timer.
        expiredItemsRemoveTimer?.start(listOf(adapter))
    }

    fun stopAndResetExpiredItemsTimer() {
        expiredItemsRemoveTimer?.stopAndReset()
    }

    fun stopExpiredItemsTimer() {
        expiredItemsRemoveTimer?.stop()
    }

    @Suppress("UnsafeCast")
    protected fun updateItems(data: PaginationData<T>) {
        // Stores the returned pagination in the payload so isLastPage and the next request use the
        // latest page; a null payload stays null.
        data.pagination?.let { pagination ->
            gridPayload = gridPayload?.withPagination(pagination)
        }
        // Null source items and null mapper results are both dropped, so the posted list can be
        // shorter than data.data.
        val items = data.data.mapNotNull {
            @Suppress("UNCHECKED_CAST")
            mapItemToUiItem(gridPayload, it ?: return@mapNotNull null) as T?
        }
        gridStateMutable.postValue(stateGridContent(items))
    }

    protected open fun Throwable.getErrorMessage(): String {
        // Only three exception types map to a fixed message here; no-internet does so only for
        // banner collection payloads.
        return when {
            this is AppException.InternetServerException.NoMdsConnectionException -> {
                R.string.err_mds_unavailable
            }
            this is AppException.InAppError.HttpException -> {
                R.string.unexpected_error
            }
            this is AppException.InternetServerException.NoInternetConnectionException -> {
                when (gridPayload) {
                    is GridTypedPayload.BannerCollectionItemsPayload -> R.string.unexpected_error
                    else -> null
                }
            }
            else -> null
        }?.let {
            resourcesProvider.getString(it)
        } ?: connectionExceptionToString.map(this, R.string.msg_err_nogsop)
    }

}
