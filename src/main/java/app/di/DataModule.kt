/*
 * Registers a Koin module of four singletons built from the application Context, with the brand
 * checker and token manager given the IO dispatcher for their work.
 */
package app.di

import android.content.Context
import app.drm.token.DrmTokenCallback
import app.drm.token.DrmTokenManager
import tricolor.TricolorBrandChecker as BrandChecker
import drm.DrmTokenStore
import drm.TokenProviderConfig
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.bind
import org.koin.dsl.module

val DataModule = module {

    single { TokenProviderConfig(get<Context>()) }
    single { DrmTokenStore(get<Context>()) }
    single { BrandChecker(get<Context>(), Dispatchers.IO) }
    // bind exposes this one DrmTokenManager instance under DrmTokenCallback too, and its detector
    // and user data contract are resolved from the graph by type.
    single {
        DrmTokenManager(
            context = androidApplication(),
            contentResolver = androidApplication().contentResolver,
            tvTricolorDetector = get(),
            userDataContract = get(),
            coroutineDispatcher = Dispatchers.IO
        )
    } bind DrmTokenCallback::class
}
