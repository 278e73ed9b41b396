/*
 * Builds a ShowcasePresenter for Koin from four default bindings; as an object it is one shared
 * instance, and invoke only forwards to create.
 */
package app.di6

import org.koin.core.scope.Scope
import app.connectivity.OttSignalStatusHelper
import app.showcase.ShowCaseUseCase2
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender
import ui.showcase.ShowcasePresenter
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper

internal object PlaybackViewModelFactory : Lambda<ShowcasePresenter>(2), Function2<Scope, ParametersHolder, ShowcasePresenter> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ShowcasePresenter {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ShowcasePresenter {
      // Lookups run left to right as arguments, in constructor order; the parameter holder is not
      // used.
      return ShowcasePresenter(scope.get<OttSignalStatusHelper>(null,null),scope.get<StatisticSender>(null,null),scope.get<ShowCaseUseCase2>(null,null),scope.get<PositionRowToGridTypedPayloadMapper>(null,null))
    }
}
