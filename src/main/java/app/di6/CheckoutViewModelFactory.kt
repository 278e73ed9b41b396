/*
 * Koin factory that, on every call, resolves nine dependencies from the given scope and passes
 * them to a new PayViewModel. Each dependency is looked up by type with no qualifier, and the
 * parameters holder is never read.
 */
package app.di6

import app.actions.GetActionsUseCase
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.payment.PaymentApi
import app.payment.socket.PaymentSocketApi
import app.websocket.PayViewModel
import app.config.ClientConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender

class CheckoutViewModelFactory : Function2<Scope, ParametersHolder, PayViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): PayViewModel {
        // Each get uses the type's default binding, and Koin throws if that type has no definition
        // reachable from this scope, so all nine must be registered.
        val payment = scope.get<PaymentApi>(PaymentApi::class, null, null)
        val interactor = scope.get<SessionService>(SessionService::class, null, null)
        val socket = scope.get<PaymentSocketApi>(PaymentSocketApi::class, null, null)
        val settings = scope.get<SettingsRepository>(SettingsRepository::class, null, null)
        val ott = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)
        val actions = scope.get<GetActionsUseCase>(GetActionsUseCase::class, null, null)
        val sender = scope.get<StatisticSender>(StatisticSender::class, null, null)
        val resources = scope.get<ResourceHelper>(ResourceHelper::class, null, null)
        val config = scope.get<ClientConfig>(ClientConfig::class, null, null)

        // The first two arguments are positional, so their order must match PayViewModel's
        // constructor; the socket API is passed in as the tvod interactor.
        return PayViewModel(
            payment,
            interactor,
            tvodInteractor = socket,
            settingsRepository = settings,
            ottSignalStatusHelper = ott,
            getActionsUseCase = actions,
            statisticSender = sender,
            resourcesProvider = resources,
            baseUrlProvider = config
        )
    }

}
