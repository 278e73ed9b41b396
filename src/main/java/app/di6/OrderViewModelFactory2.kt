/*
 * Builds an AccountCardsViewModel for Koin. create resolves six default bindings from the scope
 * and passes them in constructor order; invoke only forwards to create, and the parameter holder
 * is not read.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.device.vendor.DeviceVendorDetector
import app.payment.PaymentApi
import app.payment.items.AccountCardsViewModel
import app.payment.items.PaymentItemFactory
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender

public class OrderViewModelFactory2 : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Each lookup is unqualified and throws if its type has no definition, so every one of the
        // six must be bound in the scope for this factory to succeed.
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val paymentApi = scope.get<PaymentApi>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
        val paymentItemFactory = scope.get<PaymentItemFactory>(null,null)
        val deviceVendorDetector = scope.get<DeviceVendorDetector>(null,null)
      return AccountCardsViewModel(resourceHelper,sessionService,paymentApi,statisticSender,paymentItemFactory,deviceVendorDetector)
    }
}
