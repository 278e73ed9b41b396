/*
 * Declares a Koin module that registers one CounterInteractor, taking its API, database, platform
 * value and counter URL from other definitions and reading the device ID and package name from the
 * Android context.
 */
package app.di8

import android.provider.Settings
import app.counter.CounterInteractor
import app.di2.Platform
import com.zenrorio.android.telvebex.data.TelveBexDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.TypeQualifier
import org.koin.core.qualifier.named
import org.koin.dsl.module
import tns.TnsApi

val cacheModule = module {
    // Koin builds this instance once and reuses it, so ANDROID_ID is read only that one time.
    single {
        CounterInteractor(
                api = get(qualifier = TypeQualifier(TnsApi::class)),
                db = get<TelveBexDatabase>(),
                platform = get<Platform>().value,
                counterUrl = get<String>(named("COUNTER_URL")),
                sourceId = 5,
                deviceId = Settings.Secure.getString(androidContext().contentResolver, Settings.Secure.ANDROID_ID),
                appId = androidContext().packageName
        )

    }
}
