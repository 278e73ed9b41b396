/*
 * Builds a SettingsViewModel for Koin by resolving each of its four positional constructor
 * arguments from the scope; runtime parameters are ignored.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.settings.SettingsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsViewModelDefinition : Function2<Scope, ParametersHolder, SettingsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = SettingsViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get()
    )
}
