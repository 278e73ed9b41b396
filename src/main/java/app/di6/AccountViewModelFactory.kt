/*
 * Builds an OttSignalStatusViewModel for Koin: Koin calls invoke with a scope and a parameter
 * holder, invoke hands both to create, and create reads only the scope.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.connectivity.OttSignalStatusHelper
import app.payment.items.OttSignalStatusViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder

/**
 * Produces OttSignalStatusViewModel from the default OttSignalStatusHelper binding. Koin throws if that
 * type has no definition.
 */
public class AccountViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    /**
     * The arity 2 given to Lambda matches the two arguments this invoke takes.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>(null,null)
      return OttSignalStatusViewModel(ottSignalStatusHelper)
    }
}
