/*
 * Builds a CardManageActivityViewModel for Koin, resolving its three positional constructor
 * arguments from the scope by declared type; the parameters go unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.cardmanage.CardManageActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CardManageActivityViewModelDefinition : Function2<Scope, ParametersHolder, CardManageActivityViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CardManageActivityViewModel(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
