/*
 * Builds an AddCardViewModel for Koin by resolving each of its four positional constructor
 * arguments from the scope by declared type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.pay.pages.addcard.AddCardViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AddCardViewModelDefinition : Function2<Scope, ParametersHolder, AddCardViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = AddCardViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
