package app.di6

import com.zenrorio.feature.pay.guided.BuySteppedAuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns a new BuySteppedAuthViewModel (the stepped purchase's auth flag) on each call. Scope and parameters are unused.
 */
object DefaultViewModelFactory :Function2<Scope, ParametersHolder, BuySteppedAuthViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): BuySteppedAuthViewModel {
        return BuySteppedAuthViewModel()
    }

}
