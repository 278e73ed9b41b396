/*
 * Builds a TariffViewModel for Koin from seven unqualified bindings. invoke forwards the scope and
 * parameter holder to create, which resolves each dependency in turn and hands them to the
 * constructor; the parameter holder is never read.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.payment.PaymentApi
import com.zenrorio.feature.pay.pages.lk.TariffViewModel
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.validator.MailValidator
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender

public class PayPagesViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Each get with null qualifier and parameters returns the default definition of its type,
        // or throws if there is none, in which case no ViewModel is built.
        val paymentApi = scope.get<PaymentApi>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val settingsRepository = scope.get<SettingsRepository>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val mailValidator = scope.get<MailValidator>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
        val ottSignalStatusHelper = scope.get<OttSignalStatusHelper>(null,null)
      return TariffViewModel(paymentApi,sessionService,settingsRepository,resourceHelper,mailValidator,statisticSender,ottSignalStatusHelper)
    }
}
