/*
 * Supplies Koin with a GetNotTypedRecommendationsInteractor whose only dependency is the
 * ShowCaseGateway from the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.GetNotTypedRecommendationsInteractor
import com.zenrorio.showcase.GetNotTypedRecommendationsInteractorImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetNotTypedRecommendationsInteractorProvider : Function2<Scope, ParametersHolder, GetNotTypedRecommendationsInteractor> {
    /**
     * The gateway is passed by named argument, so reordering the implementation's constructor
     * parameters does not break this call.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GetNotTypedRecommendationsInteractor = GetNotTypedRecommendationsInteractorImpl(
        showCaseGateway = scope.get<ShowCaseGateway>()
    )
}
