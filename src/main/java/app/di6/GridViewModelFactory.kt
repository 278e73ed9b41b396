/*
 * Builds a GridViewModel for Koin from one OttSignalStatusHelper and two StatisticSender
 * instances: the unnamed binding and a named one. invoke forwards to create; the parameter holder
 * is not read.
 */
package app.di6

import org.koin.core.scope.Scope
import org.koin.core.qualifier.StringQualifier
import org.koin.core.qualifier.named
import com.zenrorio.feature.grid.GridViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import app.connectivity.OttSignalStatusHelper
import statistics.GatedStatisticsTracker
import statistics.StatisticSender

internal object GridViewModelFactory : Lambda<GridViewModel>(2), Function2<Scope, ParametersHolder, GridViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): GridViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): GridViewModel {
        val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
        // second sender is the one bound under the tracker's simple class name
        val simpleName = GatedStatisticsTracker::class.java.simpleName
    val qualifier: StringQualifier = named(simpleName)
        val qualifiedStatisticSender = scope.get<StatisticSender>(qualifier,null)
      // Both senders share a type, so swapping the second and third arguments would still compile.
      return GridViewModel(ottSignalStatusHelper,statisticSender,qualifiedStatisticSender)
    }
}
