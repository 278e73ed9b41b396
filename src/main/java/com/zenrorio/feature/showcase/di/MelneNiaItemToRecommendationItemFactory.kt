/*
 * Koin definition that builds MelneNiaItemToRecommendationItemImpl with no arguments and ignores
 * the scope and parameters.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItem
import com.zenrorio.showcase.mapping.MelneNiaItemToRecommendationItemImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MelneNiaItemToRecommendationItemFactory : Function2<Scope, ParametersHolder, MelneNiaItemToRecommendationItem> {
    /**
     * The implementation takes no dependencies, so this definition resolves nothing from the
     * scope.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): MelneNiaItemToRecommendationItem = MelneNiaItemToRecommendationItemImpl(
    )
}
