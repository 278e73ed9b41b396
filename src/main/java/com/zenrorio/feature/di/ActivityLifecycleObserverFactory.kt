/*
 * Builds the ActivityLifecycleObserver singleton that commonModule registers, and ignores any
 * passed parameters. It resolves ten collaborators from the Koin scope. Because the module is
 * lazy, the first get of the observer also builds each single it needs that does not yet exist,
 * such as ChannelsProvider with its whole chain.
 */
package com.zenrorio.feature.di

import com.zenrorio.config.filters.FiltersConfigurationInteractor
import com.zenrorio.core.lifecycle.ActivityLifecycleObserver
import com.zenrorio.feature.config.api.ConfigInteractor
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.statistic.IStatisticHelper
import com.zenrorio.feature.statistic.StatisticRepository
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.util.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ActivityLifecycleObserverFactory : Function2<Scope, ParametersHolder, ActivityLifecycleObserver> {

    /**
     * Arguments are positional, so their order must match the constructor's. androidContext()
     * fails if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder) = ActivityLifecycleObserver(
            scope.get<OttSignalStatusHelper>(),
            scope.get<IStatisticHelper>(),
            scope.get<StatisticSender>(),
            scope.get<StatisticRepository>(),
            scope.get<ConfigInteractor>(),
            scope.get<NotificationListener>(),
            scope.get<FiltersConfigurationInteractor>(),
            scope.androidContext(),
            scope.get<ChannelsProvider>(),
            scope.get<Logger>()
    )
}
