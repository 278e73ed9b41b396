/*
 * Builds a TvodViewModel for Koin from the scope's PaymentSocketApi, ResourceHelper and
 * OttSignalStatusHelper, each resolved by type with no qualifier; the parameters are ignored.
 */
package app.di6

import androidx.lifecycle.ViewModel
import app.common.android.ResourceHelper
import app.connectivity.OttSignalStatusHelper
import app.payment.socket.PaymentSocketApi
import app.tornetro.ui.TvodViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class PaymentViewModelFactory : Function2<Scope, ParametersHolder, ViewModel> {

    override fun invoke(scope: Scope, params: ParametersHolder): ViewModel {
        val payment = scope.get<PaymentSocketApi>(PaymentSocketApi::class, null, null)
        val resources = scope.get<ResourceHelper>(ResourceHelper::class, null, null)
        val ottSignalHelper = scope.get<OttSignalStatusHelper>(OttSignalStatusHelper::class, null, null)

        // The payment socket API serves as the tvod interactor, the same role it fills for
        // PayViewModel.
        return TvodViewModel(
            tvodInteractor = payment,
            resourcesProvider = resources,
            ottSignalStatusHelper = ottSignalHelper
        )
    }

}
