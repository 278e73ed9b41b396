/*
 * Creates an OkHttp disk cache directly in the app's cache directory, capped at the byte size
 * fixed by the constructor.
 */
package com.zenrorio.feature.di.rest

import kotlin.jvm.functions.Function2
import okhttp3.Cache
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MdsCache(private val cacheSize: Long): Function2<Scope, ParametersHolder, Cache> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Cache {
        // androidContext() only works if Koin was started with an Android context.
        val cacheDir = scope.androidContext().cacheDir
        return Cache(cacheDir, cacheSize)
    }
}
