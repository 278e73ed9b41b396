/*
 * Base view model for filter screens. checkFiltersAvailability loads the filters configuration off
 * the main thread and posts to filters whether the subclass's hasAvailableFilters accepts it.
 * Subclasses keep one FilterState per category in filterResults and push the one being edited
 * through mutableSelection. joinResultValues turns applied FilterResults into strings for
 * analytics.
 */
package app.filters2

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.connectivity.OttSignalStatusHelper
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import app.result.Result
import app.viewmodel2.SignalStatusViewModel
import com.zenrorio.config.filters.FilterName
import com.zenrorio.feature.filters.data.FilterResult
import com.zenrorio.feature.filters.data.FilterState
import com.zenrorio.config.model.filters.FiltersConfiguration
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import statistics.AnalyticsEvent

abstract class BaseFiltersViewModel(
    protected val filtersConfigurationInteractor: FiltersConfigurationInteractor,
    ottSignalStatusHelper: OttSignalStatusHelper
) : SignalStatusViewModel(ottSignalStatusHelper) {

    private val mutableFilters = MutableLiveData<Boolean>()
    val filters: LiveData<Boolean> = mutableFilters

    protected val mutableSelection = MutableLiveData<FilterState?>()
    val selection: LiveData<FilterState?> = mutableSelection

    protected val filterResults = mutableListOf<FilterState>()

    private fun findMatchingResultName(list: List<FilterResult>, filterName: FilterName): String? {
        // A result matches only if every entry in its names equals filterName, and a result with
        // an empty names list also matches. The first match's code is returned, or null if none
        // matches.
        return list.firstOrNull { result -> result.names.all { it == filterName } }?.code
    }

    fun checkFiltersAvailability() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                Result.Success(filtersConfigurationInteractor.getFiltersConfiguration())
            } catch (exc: CancellationException) {
                // Coroutine cancellation is rethrown so that clearing viewModelScope is not turned
                // into a Failure result.
                throw exc
            } catch (exc: Throwable) {
                Result.Failure(exc)
            }.let { result ->
                when (result) {
                    is Result.Success -> {
                        val config = result.value
                        // postValue is used because this runs on Dispatchers.Default. A null
                        // configuration, like any caught exception, posts false.
                        mutableFilters.postValue(config != null && hasAvailableFilters(config))
                    }

                    else -> {
                        mutableFilters.postValue(false)
                    }
                }
            }
        }
    }

    /**
     * Keeps every result whose code equals the first matching result's code and joins all their
     * values with ", ". For example, {code "Genre", names [GENRE, GENRE], values [Drama, Comedy]}
     * with GENRE gives "Drama, Comedy".
     */
    protected fun joinResultValues(
        filterResults: List<FilterResult>,
        name: FilterName
    ): String = filterResults
        .filter { it.code == findMatchingResultName(filterResults, name) }
        .flatMap { it.values }
        .joinToString()

    protected abstract fun hasAvailableFilters(filtersConfiguration: FiltersConfiguration): Boolean
    abstract fun sendEvent(event: AnalyticsEvent)
}
