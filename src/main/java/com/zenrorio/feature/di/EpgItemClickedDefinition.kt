/*
 * Supplies EpgItemClicked to Koin by constructing EpgItemClickedImpl with one dependency resolved
 * from the scope.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.clicks.EpgItemClicked
import com.zenrorio.feature.grid.clicks.EpgItemClickedImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EpgItemClickedDefinition : Function2<Scope, ParametersHolder, EpgItemClicked> {
    /**
     * If that dependency is not registered, scope.get() fails here.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): EpgItemClicked =
        EpgItemClickedImpl(scope.get())
}
