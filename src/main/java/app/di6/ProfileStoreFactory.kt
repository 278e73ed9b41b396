/*
 * Builds a MessagesViewModel for Koin from the default SessionService and PaymentApi, resolved
 * inline in constructor order; as an object it is a single shared instance, and the parameter
 * holder is not read.
 */
package app.di6

import org.koin.core.scope.Scope
import app.auth.session.SessionService
import app.payment.PaymentApi
import app.payment3.MessagesViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder

internal object ProfileStoreFactory : Lambda<MessagesViewModel>(2), Function2<Scope, ParametersHolder, MessagesViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): MessagesViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): MessagesViewModel {
      return MessagesViewModel(scope.get<SessionService>(null,null),scope.get<PaymentApi>(null,null))
    }
}
