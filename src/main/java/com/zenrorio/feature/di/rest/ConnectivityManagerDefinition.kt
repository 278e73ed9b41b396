/*
 * Gets the platform ConnectivityManager from the Context that Koin holds, so that
 * ConnectionManagerDefinition can wrap it.
 */
package com.zenrorio.feature.di.rest

import android.content.Context
import android.net.ConnectivityManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ConnectivityManagerDefinition : (Scope, ParametersHolder) -> ConnectivityManager {
    override fun invoke(scope: Scope, it: ParametersHolder) =
        provideConnectivityManager(scope.get<Context>())
}

/**
 * If getSystemService returned null, the non-null cast would throw, so building this single fails
 * instead of handing out null.
 */
private fun provideConnectivityManager(context: Context): ConnectivityManager =
    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
