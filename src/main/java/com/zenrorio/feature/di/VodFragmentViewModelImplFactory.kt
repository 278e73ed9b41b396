/*
 * Creates a VodFragmentViewModelImpl from the same four scope-resolved dependencies, in the same
 * order, that SerialsFragmentViewModelFactory uses; only the type of view model built differs.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.vod.VodFragmentViewModelImpl
import com.zenrorio.feature.vod.mapping.PositionRowToGridTypedPayloadMapper
import com.zenrorio.showcase.GetShowCaseUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VodFragmentViewModelImplFactory : Function2<Scope, ParametersHolder, VodFragmentViewModelImpl> {
    /**
     * Each call builds a new view model, while how long the resolved dependencies live depends on
     * their Koin definitions.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): VodFragmentViewModelImpl = VodFragmentViewModelImpl(
        p1.get(OttSignalStatusHelper::class),
        p1.get(StatisticSender::class),
        p1.get(GetShowCaseUseCase::class),
        p1.get(PositionRowToGridTypedPayloadMapper::class)

    )
}
