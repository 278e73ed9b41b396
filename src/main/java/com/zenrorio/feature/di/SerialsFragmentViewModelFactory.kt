/*
 * Supplies SerialsFragmentViewModel instances to Koin. It resolves the signal status helper,
 * statistic sender, show-case use case and row-to-grid payload mapper from the scope and passes
 * them in constructor order.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.feature.vod.serials.ui.page.SerialsFragmentViewModel
import com.zenrorio.showcase.GetShowCaseUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SerialsFragmentViewModelFactory : Function2<Scope, ParametersHolder, SerialsFragmentViewModel> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): SerialsFragmentViewModel = SerialsFragmentViewModel(
        p1.get(OttSignalStatusHelper::class),
        p1.get(StatisticSender::class),
        p1.get(GetShowCaseUseCase::class),
        p1.get(PositionRowToGridTypedPayloadMapper::class)
    )
}
