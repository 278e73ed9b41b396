/*
 * Builds a SubscriptionsViewModel for Koin from six unqualified bindings. invoke forwards the
 * scope and parameter holder to create, which resolves each dependency from the scope one after
 * another and passes them to the constructor; the parameter holder is never read.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.common.android.ResourceHelper
import app.services.subscriptions.SubscriptionsViewModel
import app.servicepackage.ServicePackageDataSource
import app.subscription.ProfileSubscriptionMapper
import app.analytics5.BrandProvider
import errors.ConnectionErrorMessageProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender

public class ChannelViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // A null qualifier asks for the default binding of each type; if any lookup finds none,
        // Koin throws and no ViewModel is built.
        val servicePackageDataSource = scope.get<ServicePackageDataSource>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val connectionErrorMessageProvider = scope.get<ConnectionErrorMessageProvider>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
        val brandProvider = scope.get<BrandProvider>(null,null)
        val profileSubscriptionMapper = scope.get<ProfileSubscriptionMapper>(null,null)
      return SubscriptionsViewModel(servicePackageDataSource,resourceHelper,connectionErrorMessageProvider,statisticSender,brandProvider,profileSubscriptionMapper)
    }
}
