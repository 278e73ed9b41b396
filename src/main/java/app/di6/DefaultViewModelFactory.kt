package app.di6

import app.websocket.PayViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns a new app.payment2 PayViewModel on each call. Scope and parameters are unused.
 */
object DefaultViewModelFactory :Function2<Scope, ParametersHolder, PayViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): PayViewModel {
        return PayViewModel()
    }

}
