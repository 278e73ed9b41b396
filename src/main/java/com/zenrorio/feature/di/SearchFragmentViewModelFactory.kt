/*
 * Creates a SearchFragmentViewModel from five dependencies resolved from Koin: the statistic
 * sender, the search use case, the channels provider, the expired-items timer and the logger.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.search.SearchFragmentViewModel
import com.zenrorio.feature.search.expired.ExpiredItemsRemoveTimer
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.search.SearchUseCase
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SearchFragmentViewModelFactory : Function2<Scope, ParametersHolder, SearchFragmentViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): SearchFragmentViewModel {
        // Dependencies are resolved in this order before being passed on
        val sender: StatisticSender = p1.get(StatisticSender::class)
        val searchUseCase: SearchUseCase = p1.get(SearchUseCase::class)
        val channelsProvider: ChannelsProvider = p1.get(ChannelsProvider::class)
        val timer: ExpiredItemsRemoveTimer = p1.get(ExpiredItemsRemoveTimer::class)
        val logger: Logger = p1.get(Logger::class)
        // The arguments follow the constructor's order, not the resolution order above. The
        // channels provider moves to the front and the timer to the end, so a new dependency has
        // to be placed in both lists on its own.
        return SearchFragmentViewModel(
            channelsProvider,
            sender,
            searchUseCase,
            logger,
            timer,
        )
    }
}
