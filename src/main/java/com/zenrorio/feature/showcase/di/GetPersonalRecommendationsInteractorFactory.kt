/*
 * Koin definition that builds GetPersonalRecommendationsInteractorImpl on top of the
 * PersonalRecommendationsGateway taken from the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractor
import com.zenrorio.showcase.recommendations.personal.GetPersonalRecommendationsInteractorImpl
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetPersonalRecommendationsInteractorFactory : Function2<Scope, ParametersHolder, GetPersonalRecommendationsInteractor> {
    /**
     * This is the top of a three-level chain: the gateway lookup in turn resolves
     * PersonalRecommendationsApi and the personal-recommendation DTO mapper, so the first request
     * for the interactor can create up to three singletons.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): GetPersonalRecommendationsInteractor = GetPersonalRecommendationsInteractorImpl(
	scope.get(PersonalRecommendationsGateway::class, null, null)
    )
}
