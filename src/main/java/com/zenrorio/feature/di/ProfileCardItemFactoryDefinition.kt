/*
 * Koin definition that builds ProfileCardItemFactoryImpl from two dependencies resolved in the
 * scope and exposes it as ProfileCardItemFactory.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.ProfileCardItemFactory
import com.zenrorio.feature.profile.ProfileCardItemFactoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileCardItemFactoryDefinition : Function2<Scope, ParametersHolder, ProfileCardItemFactory> {
    /**
     * Each lookup's type is inferred from the matching constructor parameter.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ProfileCardItemFactory =
        ProfileCardItemFactoryImpl(scope.get(), scope.get())
}
