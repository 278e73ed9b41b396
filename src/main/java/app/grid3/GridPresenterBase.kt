/*
 * Holds the current grid payload, loads it through the repository and exposes grid state, a title
 * and a one-shot event as LiveData. reload posts the loading state, then loadItems maps the
 * payload, calls interactor.load and routes the result to showError or showData, which subclasses
 * override. applyData stores the returned pagination in the payload, so hasNextPage follows it,
 * and maps each item into grid content. The title merges the set title with page-number updates,
 * and start, stop and bindAdapter are forwarded to the optional playback control.
 */
package app.grid3

import androidx.annotation.StringRes
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.common.android.ResourceHelper
import app.content.MelneNiaResponse
import errors.ConnectionErrorMessageProvider
import app.grid.GridNavigator
import app.grid2.GridState
import app.grid2.GridStateFactory
import com.zenrorio.util.architecture.SingleLiveEvent
import app.playback.control2.PlaybackControl
import app.result.Result
import app.rows.GridError
import app.time.ContentRepository
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.kotlinutil.model.AppException
import kotlinx.coroutines.launch

open class GridPresenterBase(
    private val interactor: ContentRepository,
    private val resources: ResourceHelper,
    private val payloadMapper: GridPayloadMapper,
    private val itemMapper: GridNavigator,
    protected val exceptionMapper: ConnectionErrorMessageProvider,
    private val scrollController: PlaybackControl? = null,
) : ViewModel() {
    private val stateOut = MutableLiveData<GridState>()
    protected val eventEmitter = SingleLiveEvent<Unit>()
    private val loading = MutableLiveData<Boolean>()
    private val pageNumberEvents = MutableLiveData<Int>()
    private val titleLiveData = MutableLiveData<String>()
    /**
     * Whichever source changes last wins: setTitle emits the plain title, and a page number emits
     * text built from the current title.
     */
    private val adapterTitle = MediatorLiveData<String>()
        .apply {
            addSource(titleLiveData) { value = it }
            addSource(pageNumberEvents) { value = buildLeanbackTitle(it) }
        }

    val state: LiveData<GridState> = stateOut
    val title: LiveData<String> = adapterTitle
    val event: LiveData<Unit> = eventEmitter

    /**
     * Set by startLoading and cleared when the loadItems coroutine completes, whether it succeeds,
     * fails or is cancelled; reload does not set it.
     */
    var isLoadingInProgress: Boolean = false
    var currentPayload: GridTypedPayload? = null
    var sortOrder: OrderResult? = null

    val payloadId: Int? get() = currentPayload?.columnsCount

    /**
     * Settings and search payloads report no paging; every other payload type, and a null payload,
     * does.
     */
    val supportsPages: Boolean
        get() = when (currentPayload) {
            is GridTypedPayload.SettingItem, is GridTypedPayload.SearchItem -> false
            else -> true
        }

    val hasNextPage: Boolean
        get() = currentPayload?.pagination?.isLastPage?.not() ?: false

    protected open fun Throwable.getErrorMessage(): String {
        // Known exception types map to fixed string resources. No-internet is mapped only for
        // banner collection payloads. Everything else goes to exceptionMapper with a default
        // resource.
        return (if (this is AppException.InternetServerException.NoMdsConnectionException) {
            2131951906
        } else if (this is AppException.InAppError.HttpException) {
            2131952575
        } else if (this is AppException.InternetServerException.NoInternetConnectionException && currentPayload is GridTypedPayload.BannerCollectionItemsPayload) {
            2131952575
        } else {
            null
        })
            ?.let { resources.getStringValue(it) }
            ?: exceptionMapper.getErrorMessageOrDefault(this, 2131952182)
    }

    @StringRes
    open fun getTitleRes(): Int = currentPayload?.totalCount ?: 2131952575

    protected open fun showError(error: Throwable) {
        postError(error = GridError(2131624072, error.getErrorMessage()))
    }

    fun showIdle() {
        stateOut.value = GridState(loading = false)
    }

    protected open fun showData(data: MelneNiaResponse) {
        applyData(data)
    }

    private fun showLoading() {
        stateOut.value = GridStateFactory.loadingState()
    }

    // Title text followed by the "#_#" marker, the page number and the page label
    private fun buildLeanbackTitle(page: Int): String = buildString {
        // For example, the title "Movies" and page 3 give "Movies#_#3 " followed by the label
        // string; a missing title gives an empty prefix.
        append(titleLiveData.value ?: "").append("#_#").append(page).append(' ')
            .append(resources.getStringValue(2131951832))
    }

    open fun retry() {
        loadItems()
    }

    private fun loadItems() {
        viewModelScope.launch {
            // With a null payload nothing loads and no state is posted, but the completion handler
            // still clears isLoadingInProgress. A success value is cast to MelneNiaResponse.
            currentPayload?.let { payload ->
                when (val result = interactor.load(payloadMapper(payload))) {
                    is Result.Failure -> showError(result.exception)
                    is Result.Success<*> -> showData(result.value as MelneNiaResponse)
                }
            }
        }.invokeOnCompletion { isLoadingInProgress = false }
    }

    protected fun postError(error: GridError) {
        stateOut.value = GridStateFactory.errorState(error)
    }

    open fun setPayload(payload: GridTypedPayload) {
        currentPayload = payload
    }

    fun startLoading() {
        // Only marks a load as in progress and posts state; it does not launch one.
        isLoadingInProgress = true
        stateOut.value = GridStateFactory.toggleLoadingState()
    }

    fun reload() {
        // The loading state is posted synchronously, before the coroutine starts.
        showLoading()
        loadItems()
    }

    fun start() {
        scrollController?.start()
    }

    fun bindAdapter(adapter: ObjectAdapter) {
        // The adapter is passed as a one-element list.
        scrollController?.setPlaylist(listOf(adapter))
    }

    fun stop() {
        scrollController?.stop()
    }

    fun setTitle(title: String) {
        titleLiveData.value = title
    }

    protected fun applyData(data: MelneNiaResponse) {
        // The pagination is updated first so itemMapper sees the new pagination. A response
        // without pagination keeps the previous one, and items the mapper returns as null are
        // dropped.
        data.pagination
            ?.let {
                currentPayload = currentPayload?.withPagination(it)
            }

        stateOut.value = GridStateFactory.contentState(
            data
                .data
                .mapNotNull { itemMapper(currentPayload, it) }
        )
    }

    companion object
}
