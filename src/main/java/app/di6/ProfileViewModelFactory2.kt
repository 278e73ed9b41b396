/*
 * Singleton factory that builds a new FiltersViewModel on each call from the filters
 * configuration, the OTT signal helper and a named statistic sender; the parameters are ignored.
 */
package app.di6

import app.connectivity.OttSignalStatusHelper
import app.filters2.FiltersViewModel
import com.zenrorio.config.filters.FiltersConfigurationInteractor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import statistics.GatedStatisticsTracker
import statistics.StatisticSender

object ProfileViewModelFactory2 :
    Function2<Scope, ParametersHolder, FiltersViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): FiltersViewModel {
        val configuration = scope.get<FiltersConfigurationInteractor>(FiltersConfigurationInteractor::class, null, null)

        val ottSignalStatus = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)
        // Uses the StatisticSender bound under GatedStatisticsTracker's simple class name, not the
        // unqualified default that other factories resolve.
        val sender = scope.get<StatisticSender>(StatisticSender::class, named(GatedStatisticsTracker::class.java.simpleName), null)

        return FiltersViewModel(configuration, ottSignalStatus, sender)
    }

}
