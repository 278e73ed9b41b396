/*
 * Koin definition that constructs ExpiredItemsRemoveTimerImpl, resolving its one constructor
 * argument from the scope, and exposes it through the ExpiredItemsRemoveTimer interface.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimer
import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ExpiredItemsRemoveTimerDefinition : Function2<Scope, ParametersHolder, ExpiredItemsRemoveTimer> {
    /**
     * Each invocation returns a new instance.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ExpiredItemsRemoveTimer = ExpiredItemsRemoveTimerImpl(scope.get())
}
