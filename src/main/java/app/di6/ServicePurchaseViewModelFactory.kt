/*
 * Builds a CheckServicePurchaseViewModel for Koin from six unqualified bindings. invoke forwards
 * the scope and parameter holder to create, which resolves each dependency one after another and
 * passes them to the constructor; the parameter holder is not read.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.actions.GetActionsUseCase
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.device.vendor.DeviceVendorDetector
import app.servicepackage.ServicePackageDataSource
import app.subscription.PeriodMerger
import com.zenrorio.feature.services.checkservicepurchase.CheckServicePurchaseViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder

public class ServicePurchaseViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Each lookup returns the default definition of its type or throws, so all six types must
        // be bound for this factory to succeed.
        val getActionsUseCase = scope.get<GetActionsUseCase>(null,null)
        val sessionService = scope.get<SessionService>(null,null)
        val servicePackageDataSource = scope.get<ServicePackageDataSource>(null,null)
        val periodMerger = scope.get<PeriodMerger>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val deviceVendorDetector = scope.get<DeviceVendorDetector>(null,null)
      return CheckServicePurchaseViewModel(getActionsUseCase,sessionService,servicePackageDataSource,periodMerger,resourceHelper,deviceVendorDetector)
    }
}
