/*
 * Creates the NotificationHelper singleton with a no-argument constructor. The scope and the
 * parameters go unused.
 */
package com.zenrorio.feature.di

import com.zenrorio.feature.tvguide.notification.common.NotificationHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NotificationHelperFactory : Function2<Scope, ParametersHolder, NotificationHelper> {
    override fun invoke(scope: Scope, holder: ParametersHolder) = NotificationHelper()
}
