/*
 * Koin definition that constructs SettingsCardItemFactoryImpl with three dependencies looked up in
 * the scope and exposes it as SettingsCardItemFactory.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.settings.SettingsCardItemFactory
import com.zenrorio.feature.profile.pages.settings.SettingsCardItemFactoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsCardItemFactoryDefinition : Function2<Scope, ParametersHolder, SettingsCardItemFactory> {
    /**
     * Lookups are typed by the matching constructor parameters, and the parameters holder is
     * unused.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SettingsCardItemFactory =
        SettingsCardItemFactoryImpl(scope.get(), scope.get(), scope.get())
}
