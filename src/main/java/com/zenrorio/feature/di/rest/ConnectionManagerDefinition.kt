/*
 * Supplies ConnectionManagerImpl, built on the system ConnectivityManager, as the
 * ConnectionManager binding.
 */
package com.zenrorio.feature.di.rest

import android.net.ConnectivityManager
import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.feature.rest.ConnectionManagerImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectionManagerDefinition : (Scope, ParametersHolder) -> ConnectionManager {
    /**
     * This returns ConnectionManagerImpl, but the module registers the object's declared result
     * type, so lookups must ask for ConnectionManager.
     */
    override fun invoke(scope: Scope, it: ParametersHolder) =
        ConnectionManagerImpl(connectivityManager = scope.get<ConnectivityManager>())
}
