/*
 * Builds an app.services.purchase ServicePurchaseViewModel for Koin from the default
 * StatisticSender and ResourceHelper; invoke forwards to create and the parameter holder is not
 * used.
 */
package app.di6

import org.koin.core.scope.Scope
import androidx.lifecycle.ViewModel
import app.services.purchase.ServicePurchaseViewModel
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import statistics.StatisticSender
import app.common.android.ResourceHelper

public class ServiceViewModelFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        return create(p1, p2)
    }
 fun create(scope: Scope, params: ParametersHolder): ViewModel {
        val statisticSender = scope.get<StatisticSender>(null,null)
        val resourceHelper = scope.get<ResourceHelper>(null,null)
      // Arguments follow the constructor's order: sender first, then resource helper.
      return ServicePurchaseViewModel(statisticSender,resourceHelper)
    }
}
