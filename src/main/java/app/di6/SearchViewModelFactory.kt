/*
 * Builds a SerialsViewModel for Koin from the same four dependency types the ShowcasePresenter
 * factory uses. As an object it is one shared instance; invoke forwards to create.
 */
package app.di6

import org.koin.core.scope.Scope
import app.connectivity.OttSignalStatusHelper
import app.showcase.ShowCaseUseCase2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import serials.showcase.SerialsViewModel
import statistics.StatisticSender
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper

internal object SearchViewModelFactory : Lambda<SerialsViewModel>(2), Function2<Scope, ParametersHolder, SerialsViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SerialsViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): SerialsViewModel {
      // Lookups run left to right as arguments, in constructor order, and the parameter holder is
      // never read.
      return SerialsViewModel(scope.get<OttSignalStatusHelper>(null,null),scope.get<StatisticSender>(null,null),scope.get<ShowCaseUseCase2>(null,null),scope.get<PositionRowToGridTypedPayloadMapper>(null,null))
    }
}
