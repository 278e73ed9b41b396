/*
 * Provides a Glide RequestManager bound to the Context that Koin holds through androidContext().
 * That call throws if no Android context was supplied to Koin.
 */
package com.zenrorio.feature.di

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object RequestManagerFactory : (Scope, ParametersHolder) -> RequestManager {
    override fun invoke(scope: Scope, params: ParametersHolder): RequestManager = Glide.with(scope.androidContext())
}
