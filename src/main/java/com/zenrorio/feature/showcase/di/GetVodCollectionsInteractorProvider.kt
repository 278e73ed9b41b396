/*
 * Provides the GetVodCollectionsInteractor for Koin, built around the ShowCaseGateway resolved
 * from the scope.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.GetVodCollectionsInteractor
import com.zenrorio.showcase.GetVodCollectionsInteractorImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetVodCollectionsInteractorProvider :
    Function2<Scope, ParametersHolder, GetVodCollectionsInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetVodCollectionsInteractor {
        // The gateway is passed by position, so it must stay the implementation's first
        // constructor parameter.
        return GetVodCollectionsInteractorImpl(scope.get<ShowCaseGateway>())
    }
}
