/*
 * Koin definition that builds PersonalRecommendationsGatewayImpl from two scope lookups: the
 * personal recommendations API and the mapper that turns its DTOs into domain personal
 * recommendations.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsApi
import com.zenrorio.showcase.recommendations.api.PersonalRecommendationsGatewayImpl
import com.zenrorio.showcase.recommendations.mapping.DTOPersonalRecommendationToPersonalRecommendationsMapper
import com.zenrorio.showcase.recommendations.personal.PersonalRecommendationsGateway

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PersonalRecommendationsGatewayFactory : Function2<Scope, ParametersHolder, PersonalRecommendationsGateway> {
    /**
     * The arguments are positional, so the API must come before the mapper; swapping them in the
     * constructor call would not compile, since the types differ.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): PersonalRecommendationsGateway = PersonalRecommendationsGatewayImpl(
	scope.get(PersonalRecommendationsApi::class, null, null), 
	scope.get(DTOPersonalRecommendationToPersonalRecommendationsMapper::class, null, null)
    )
}
