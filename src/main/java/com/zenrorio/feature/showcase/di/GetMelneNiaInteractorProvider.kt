/*
 * Builds the GetMelneNiaInteractor for Koin from the scope's ShowCaseGateway. Each invocation
 * creates a new implementation object, and resolution fails if no gateway is bound.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractor
import com.zenrorio.showcase.melnenia.GetMelneNiaInteractorImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object GetMelneNiaInteractorProvider : Function2<Scope, ParametersHolder, GetMelneNiaInteractor> {
    override fun invoke(scope: Scope, params: ParametersHolder): GetMelneNiaInteractor = GetMelneNiaInteractorImpl(
        showCaseGateway = scope.get<ShowCaseGateway>()
    )
}
