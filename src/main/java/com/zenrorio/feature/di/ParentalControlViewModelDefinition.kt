/*
 * Builds a ParentalControlViewModel for Koin, resolving its five positional constructor arguments
 * from the scope by declared type.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ParentalControlViewModelDefinition : Function2<Scope, ParametersHolder, ParentalControlViewModel> {
    /**
     * The parameters that are passed in are never read.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ParentalControlViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
