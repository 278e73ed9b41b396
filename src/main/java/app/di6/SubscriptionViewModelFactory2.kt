/*
 * Builds an AddEmailViewModel for Koin from five unqualified bindings; invoke forwards to create,
 * which resolves them from the scope in constructor order and never reads the parameter holder.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.payment.PaymentApi
import com.zenrorio.validator.MailValidator
import payment.email.AddEmailViewModel
import org.koin.core.parameter.ParametersHolder
import kotlin.jvm.internal.Lambda
import statistics.StatisticSender

public class SubscriptionViewModelFactory2 : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // A null qualifier requests each type's default definition; if any of the five is missing,
        // Koin throws and no ViewModel is returned.
        val paymentApi = scope.get<PaymentApi>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val mailValidator = scope.get<MailValidator>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
      return AddEmailViewModel(paymentApi,sessionService,resourceHelper,mailValidator,statisticSender)
    }
}
