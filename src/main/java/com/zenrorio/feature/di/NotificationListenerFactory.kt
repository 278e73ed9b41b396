/*
 * Builds the NotificationListener singleton from the app database, the Android context and the
 * logger. ActivityLifecycleObserverFactory resolves this same instance. androidContext() fails if
 * Koin was started without an Android context.
 */
package com.zenrorio.feature.di

import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.tvguide.notification.common.NotificationListener
import com.zenrorio.feature.tvguide.notification.common.NotificationListenerImpl
import com.zenrorio.util.Logger
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationListenerFactory : Function2<Scope, ParametersHolder, NotificationListener> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = NotificationListenerImpl(
            scope.get<AppDatabase>(),
            scope.androidContext(),
            scope.get<Logger>())
}
