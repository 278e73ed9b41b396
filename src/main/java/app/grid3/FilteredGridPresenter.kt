/*
 * Adds sort ordering and filter labels on top of the base grid presenter. onSortOrderChanged
 * writes the new ordering into the current payload, restarts pagination at offset 0, sets
 * lastSortOrderChanged and reloads. The next showData or showError reads that flag and then clears
 * it: success fires the one-shot event, and failure marks the error as allowing navigation.
 * loadFilters fetches the filter configuration and publishes the label of the ordering whose value
 * is "default". setPayload keeps the payload's filtersConfig so that updateFilterSummary can join
 * its labels into one string.
 */
package app.grid3

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.common.android.ResourceHelper
import app.content.MelneNiaResponse
import errors.ConnectionErrorMessageProvider
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.grid.GridNavigator
import app.result.Result
import app.rows.GridError
import app.time.ContentRepository
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.OrderResult
import com.zenrorio.feature.grid.GridPayloadMapper
import com.zenrorio.feature.grid.GridTypedPayload
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FilteredGridPresenter(
    private val itemsLoader: FiltersConfigurationInteractor?,
    interactor: ContentRepository,
    private val resourcesProvider: ResourceHelper,
    payloadMapper: GridPayloadMapper,
    gridItemMapper: GridNavigator,
    exceptionMapper: ConnectionErrorMessageProvider,
) : GridPresenterBase(
    interactor,
    resourcesProvider,
    payloadMapper,
    gridItemMapper,
    exceptionMapper,
) {
    /**
     * The presenter's own title resource is used only while the current payload carries a filter
     * configuration; otherwise the base class decides.
     */
    override fun getTitleRes(): Int {
        return if (currentPayload?.filtersConfig != null) {
            TITLE_RES
        } else {
            super.getTitleRes()
        }
    }

    /**
     * Captured in setPayload; while it is null, updateFilterSummary leaves the labels untouched.
     */
    private var lastItems: List<FilterResult>? = null

    private val sortOrderLiveData = MutableLiveData<String>()
    private val labelsLiveData = MutableLiveData<String>()

    /**
     * Navigation is allowed only when this failure follows a sort change; the flag is cleared so
     * later retries do not inherit it.
     */
    override fun showError(error: Throwable) {
        postError(
            GridError(
                2131624072,
                error.getErrorMessage(),
                isNavigateAllowed = lastSortOrderChanged,
            )
        )
        lastSortOrderChanged = false
    }

    val sortOrderLabel: LiveData<String> = sortOrderLiveData

    val labels: LiveData<String> = labelsLiveData

    override fun showData(data: MelneNiaResponse) {
        // The event fires once, before the base class applies the new data.
        if (lastSortOrderChanged) {
            eventEmitter.setValue(Unit)
            lastSortOrderChanged = false
        }

        super.showData(data)
    }

    override fun setPayload(payload: GridTypedPayload) {
        super.setPayload(payload)
        lastItems = payload.filtersConfig
    }

    /**
     * Set by onSortOrderChanged and cleared by whichever of showData or showError handles the next
     * result.
     */
    private var lastSortOrderChanged = false

    fun onSortOrderChanged(order: OrderResult) {
        // Picking the same order again skips the reload and only returns the state to idle with
        // loading false.
        if (order != sortOrder) {
            sortOrder = order
            currentPayload?.ordering = sortOrder?.value
            // Re-sorting starts again from the first page
            currentPayload = currentPayload?.withPagination(PaginationImpl(offset = 0))
            lastSortOrderChanged = true

            // The new label is published at once, before the reload result arrives.
            sortOrderLiveData.value = order.label

            reload()
        } else {
            showIdle()
        }
    }

    fun loadFilters() {
        // Does nothing without a loader. CancellationException is rethrown so the scope's
        // cancellation still propagates; any other throwable becomes a Failure.
        itemsLoader?.let { loader ->
            viewModelScope.launch(Dispatchers.Main) {
                val result = try {
                    Result.Success(loader.getFiltersConfiguration())
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Failure(e)
                }
                // Only a success changes the label; if no ordering has the value "default", the
                // current label stays.
                when (result) {
                    is Result.Failure -> result.exception
                    is Result.Success -> result.value
                        ?.ordering
                        ?.find { it.value == "default" }
                        ?.let { defaultFilter ->
                            sortOrderLiveData.value = defaultFilter.label
                        }
                }
            }
        }
    }

    fun updateFilterSummary() {
        lastItems?.let {
            // For filters with labels [a, b] and [c], the inner joins give "a, b" and "c", and the
            // outer join gives "a, b, c"; an empty list gives "".
            labelsLiveData.value = it.joinToString { filter -> filter.labels.joinToString() }
        }
    }

    companion object {
        @StringRes
        private const val TITLE_RES = 2131952287
    }
}
