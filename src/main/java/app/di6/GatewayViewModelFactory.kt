/*
 * Builds a RegistrationViewModel for Koin from the default ResourceHelper and StatisticSender
 * bindings; invoke forwards to create, and the parameter holder is not used.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import registration.RegistrationViewModel
import app.common.android.ResourceHelper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender

public class GatewayViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
      // The two values are passed positionally in the order the constructor declares.
      return RegistrationViewModel(resourceHelper,statisticSender)
    }
}
