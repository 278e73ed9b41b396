/*
 * Builds GridActivityViewModel as a Koin definition function and supplies it with two
 * StatisticSender instances: the scope's default binding and a qualified one.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.grid.GridActivityViewModel
import com.zenrorio.feature.statistic.core.StatisticSender
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object GridActivityViewModelFactory : (Scope, ParametersHolder) -> GridActivityViewModel {

    /**
     * Both senders share one type, so only their position tells the constructor which is the
     * default and which is the qualified one; keep this order.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): GridActivityViewModel = GridActivityViewModel(
        scope.get(OttSignalStatusHelper::class),
        scope.get(StatisticSender::class),
        // Sender registered under the simple class name of the disablable implementation
        scope.get(StatisticSender::class, named("DisablableStatisticSenderImpl"))
    )

}
