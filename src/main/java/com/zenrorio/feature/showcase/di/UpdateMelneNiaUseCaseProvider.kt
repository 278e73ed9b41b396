/*
 * Provides Koin with the UpdateMelneNiaUseCase, built from the scope's ShowCaseGateway and
 * FeedLineToPositionRowMapper. The showcase use case also resolves that mapper type, so both get
 * whatever binding the scope holds for it.
 */
package com.zenrorio.feature.showcase.di

import com.zenrorio.showcase.api.ShowCaseGateway
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCase
import com.zenrorio.showcase.melnenia.UpdateMelneNiaUseCaseImpl
import com.zenrorio.showcase.serials.model.FeedLineToPositionRowMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpdateMelneNiaUseCaseProvider : Function2<Scope, ParametersHolder, UpdateMelneNiaUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): UpdateMelneNiaUseCase = UpdateMelneNiaUseCaseImpl(
        showCaseGateWay = scope.get<ShowCaseGateway>(),
        feedLineToPositionRow = scope.get<FeedLineToPositionRowMapper>()
    )
}
