/*
 * Singleton factory that builds a new SortingFiltersViewModel on each call from the same three
 * dependencies that ProfileViewModelFactory2 resolves for FiltersViewModel; the parameters are
 * ignored.
 */
package app.di6

import app.connectivity.OttSignalStatusHelper
import app.filters2.SortingFiltersViewModel
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import statistics.GatedStatisticsTracker
import statistics.StatisticSender

object SettingsViewModelFactory2 :
    Function2<Scope, ParametersHolder, SortingFiltersViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): SortingFiltersViewModel {
        val configuration = scope.get<FiltersConfigurationInteractor>(FiltersConfigurationInteractor::class, null, null)

        val ottSignalStatus = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)
        // The sender is the one bound under GatedStatisticsTracker's simple class name, so
        // renaming that class changes both the qualifier and the lookup.
        val sender = scope.get<StatisticSender>(StatisticSender::class, named(GatedStatisticsTracker::class.java.simpleName), null)

        return SortingFiltersViewModel(configuration, ottSignalStatus, sender)
    }

}
