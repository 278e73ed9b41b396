/*
 * Koin definition that builds CollectionItemClickedImpl with one dependency looked up in the scope
 * and hands it out as CollectionItemClicked.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.grid.clicks.CollectionItemClicked
import com.zenrorio.feature.grid.clicks.CollectionItemClickedImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CollectionItemClickedDefinition : Function2<Scope, ParametersHolder, CollectionItemClicked> {
    /**
     * Parameters are ignored, so values cannot be passed in when the object is resolved.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): CollectionItemClicked =
        CollectionItemClickedImpl(scope.get())
}
