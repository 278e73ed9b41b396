/*
 * Gives Koin a GetHomeCatchupInteractor backed by the ShowCaseGateway from the same scope, so the
 * gateway must be bound wherever this definition is resolved.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.GetHomeCatchupInteractor
import com.zenrorio.showcase.GetHomeCatchupInteractorImpl
import com.zenrorio.showcase.api.ShowCaseGateway
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetHomeCatchupInteractorProvider : Function2<Scope, ParametersHolder, GetHomeCatchupInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetHomeCatchupInteractor = GetHomeCatchupInteractorImpl(
        showCaseGateway = scope.get<ShowCaseGateway>()
    )
}
