/*
 * Builds a ServicePackageViewModel for Koin. create pulls five unqualified dependencies from the
 * scope, one at a time, and passes them straight to the constructor; invoke only forwards to
 * create, and the parameter holder goes unused.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.common.android.ResourceHelper
import app.servicepackage.ServicePackageDataSource
import app.services.mapping.ServicePackageMapper
import app.analytics5.BrandProvider
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import servicepackage.ServicePackageViewModel
import statistics.StatisticSender

public class ContentViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        // Each get with a null qualifier and null parameters returns the default definition of its
        // type, or throws if there is none.
        val servicePackageDataSource = scope.get<ServicePackageDataSource>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
        val statisticSender = scope.get<StatisticSender>(null,null)
        val brandProvider = scope.get<BrandProvider>(null,null)
        val servicePackageMapper = scope.get<ServicePackageMapper>(null,null)
      // Arguments are positional, so this order has to follow the constructor's parameter list.
      return ServicePackageViewModel(servicePackageDataSource,resourceHelper,statisticSender,brandProvider,servicePackageMapper)
    }
}
