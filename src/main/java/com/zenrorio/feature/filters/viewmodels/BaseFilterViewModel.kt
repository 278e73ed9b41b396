/*
 * Base ViewModel for filter screens: checkSettings fetches the filter configuration off the main
 * thread, hands it to the subclass's inflateFilterState and posts whether that succeeded to
 * settingsState. Subclasses fill filtersState and loadedFilters and implement loading, selection,
 * results and statistics. Helpers extract a filter's joined values from a list of FilterResult.
 */
package com.zenrorio.feature.filters.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.zenrorio.config.filters.FilterName
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.config.model.filters.FiltersConfiguration
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import com.zenrorio.feature.moreinfo.AbstractSignalCheckViewModel
import com.zenrorio.feature.statistic.core.RawStatisticEvent
import com.zenrorio.kotlinutil.CoroutineResult
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BaseFilterViewModel(protected val filtersConfigurationInteractor: FiltersConfigurationInteractor,
                                   ottSignalStatusHelper: OttSignalStatusHelper
) : AbstractSignalCheckViewModel(ottSignalStatusHelper) {

    /**
     * False when the configuration fetch failed, returned null or could not be turned into filter
     * state.
     */
    private val mutableSettingsState: MutableLiveData<Boolean> = MutableLiveData()
    val settingsState: LiveData<Boolean> = mutableSettingsState

    protected val mutableFiltersState = MutableLiveData<FilterState>()
    val filtersState: LiveData<FilterState> = mutableFiltersState

    protected var loadedFilters = mutableListOf<FilterState>()

    /**
     * Create filter model from filter configuration response
     * */
    protected abstract fun inflateFilterState(filtersConfiguration: FiltersConfiguration): Boolean

    /**
     * Load all filters for filtered content
     * */
    abstract fun loadData()

    /**
     * Choose new value for filter
     * */
    abstract fun selectFilter(isSelected: Boolean, index: Int)

    /**
     * Loading result for selected filter values
     * */
    abstract fun showResult()
    abstract fun sendStatisticEvent(event: RawStatisticEvent)

    private fun List<FilterResult>.getCodeByNameOrNull(filterName: FilterName): String? {
        // all is true on an empty list, so a result with no names matches any filterName.
        return firstOrNull { result -> result.names.all { it == filterName } }?.code
    }

    /**
     * Example: results (names [N], code c, values [a, b]) and (names [M], code c, values [d]) give
     * "a, b, d" for N, because every result sharing the found code contributes. joinToString
     * separates values with a comma and a space.
     */
    protected fun getFilterFromFilterResults(filterResults: List<FilterResult>, name: FilterName): String {
        val code = filterResults.getCodeByNameOrNull(name)
        return filterResults.filter { it.code == code }.flatMap { it.values }.joinToString()
    }

    /**
     * Load filters from configuration and update state
     * */
    fun checkSettings() {
        viewModelScope.launch(Dispatchers.IO) {
            // Cancellation is rethrown so the coroutine stops when viewModelScope is cleared,
            // instead of being reported as a failed load.
            val filtersConfiguration = try {
                CoroutineResult.Success(filtersConfigurationInteractor.getFiltersConfiguration())
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                CoroutineResult.Failure(e)
            }
            when (filtersConfiguration) {
                is CoroutineResult.Failure -> {
                    filtersConfiguration.value
                    mutableSettingsState.postValue(false)
                }

                is CoroutineResult.Success -> {
                    // postValue is needed because this runs on an IO thread. A null configuration
                    // counts as failure.
                    mutableSettingsState.postValue(
                        filtersConfiguration.value?.let { inflateFilterState(it) } ?: false
                    )
                }
            }
        }
    }
}
