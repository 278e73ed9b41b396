/*
 * Builds a SupportViewModel for Koin from three positional arguments, each resolved from the scope
 * by the constructor's declared parameter type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.support.SupportViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SupportViewModelDefinition : Function2<Scope, ParametersHolder, SupportViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SupportViewModel(
            scope.get(),
            scope.get(),
            scope.get()
    )
}
