/*
 * Constructs NotificationDialogViewModelImpl directly, wiring in a NotificationListener, a Logger
 * and a ChannelsProvider from the Koin scope. The call parameters are not read.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.notification.viewmodel.NotificationDialogViewModelImpl
import com.zenrorio.feature.tvguide.providers.channel.ChannelsProvider
import com.zenrorio.util.Logger
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The declared result is the concrete view model class, not an interface. Code that resolves it by
 * type must ask for NotificationDialogViewModelImpl.
 */
object NotificationDialogViewModelFactory : (Scope, ParametersHolder) -> NotificationDialogViewModelImpl {
    override fun invoke(scope: Scope, params: ParametersHolder): NotificationDialogViewModelImpl = NotificationDialogViewModelImpl(
        notificationsListener = scope.get<NotificationListener>(),
        logger = scope.get<Logger>(),
        channelsProvider = scope.get<ChannelsProvider>(),
    )
}
