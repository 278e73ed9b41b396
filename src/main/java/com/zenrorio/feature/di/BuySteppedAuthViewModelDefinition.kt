/*
 * Supplies Koin with a factory for BuySteppedAuthViewModel, which takes no dependencies, so both
 * the scope and the parameters holder are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.guided.BuySteppedAuthViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object BuySteppedAuthViewModelDefinition : (Scope, ParametersHolder) -> BuySteppedAuthViewModel {
    override fun invoke(viewModel: Scope, it: ParametersHolder): BuySteppedAuthViewModel {
        return BuySteppedAuthViewModel()
    }
}
