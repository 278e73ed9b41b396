/*
 * Koin factory function that builds an AccountCardFactoryImpl, taking all three constructor
 * arguments from the given scope by their inferred types.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.profile.pages.account.AccountCardFactory
import com.zenrorio.feature.profile.pages.account.AccountCardFactoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountCardFactoryDefinition : Function2<Scope, ParametersHolder, AccountCardFactory> {
    /**
     * The parameters holder is never read, and a missing registration makes scope.get() fail.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): AccountCardFactory =
        AccountCardFactoryImpl(scope.get(), scope.get(), scope.get())
}
