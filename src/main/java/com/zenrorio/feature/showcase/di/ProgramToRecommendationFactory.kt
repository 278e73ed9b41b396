/*
 * Gives Koin the program-to-recommendation mapper by creating a new implementation each time it is
 * invoked.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.mapping.ProgramToRecommendation
import com.zenrorio.showcase.mapping.ProgramToRecommendationImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProgramToRecommendationFactory : Function2<Scope, ParametersHolder, ProgramToRecommendation> {
    /**
     * The mapper has no dependencies, so the scope and parameters are not read.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder,
    ): ProgramToRecommendation = ProgramToRecommendationImpl()
}
