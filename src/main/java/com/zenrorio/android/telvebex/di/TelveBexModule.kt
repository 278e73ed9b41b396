/*
 * Koin module that builds the TelveBex feature's object graph. A dedicated OkHttp client backs a
 * Retrofit TelveBexApi. That API, a Room TelveBexDatabase, a counter URL string resource and
 * device identifiers go into one singleton TelveBexInteractor. TelveBexManager and
 * TelveBexViewModel both receive that same interactor. Named qualifiers keep this client and URL
 * string apart from other bindings of the same type.
 */
package com.zenrorio.android.telvebex.di

import android.provider.Settings
import androidx.room.Room
import com.zenrorio.android.telvebex.TelveBexInteractor
import com.zenrorio.android.telvebex.TelveBexManager
import com.zenrorio.android.telvebex.TelveBexViewModel
import com.zenrorio.android.telvebex.R
import com.zenrorio.android.telvebex.api.TelveBexApi
import com.zenrorio.android.telvebex.data.TelveBexDatabase
import com.zenrorio.util.AppConfig
import com.zenrorio.util.httpclient.HttpClientBuilder
import com.zenrorio.util.httpclient.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

private const val TIMEOUT_IN_SECONDS = 30L
private const val BIG_TV_CLIENT = "BIG_TV_CLIENT"
private const val COUNTER_URL = "COUNTER_URL"
private const val DEVICE_TYPE_ANDROID = 3

const val TAG_BIG_TV = "TelveBex"

val telveBexModule = module {

    // Qualified so the Retrofit builder below resolves this client rather than any unqualified
    // OkHttpClient.
    single(named(BIG_TV_CLIENT)) {
        HttpClientBuilder()
            .setTimeout(TIMEOUT_IN_SECONDS)
            .enableRetryOnServiceUnavailable(false)
            .build()
    }

    // The Json instance is not declared here, so it must be bound by another loaded module.
    single {
        Retrofit.Builder()
            .baseUrl(AppConfig.MDS_URL)
            .addConverterFactory(get<Json>().asConverterFactory())
            .client(get<OkHttpClient>(named(BIG_TV_CLIENT)))
            .build()
            .create(TelveBexApi::class.java)
    }

    single(named(COUNTER_URL)) {
        androidContext().run {
            getString(R.string.telvebex_counter_url)
        }
    }

    // Koin resolves get() when this single is first created, so the database declared later in the
    // block is still found.
    single {
        // ANDROID_ID and the package name are read once, at creation, and kept for the
        // interactor's lifetime.
        TelveBexInteractor(
            api = get(),
            db = get<TelveBexDatabase>(),
            platform = get(named("platform")),
            counterUrl = get(named(COUNTER_URL)),
            deviceType = DEVICE_TYPE_ANDROID,
            deviceId = Settings.Secure.getString(
                androidContext().contentResolver,
                Settings.Secure.ANDROID_ID
            ),
            appId = androidContext().packageName,
        )
    }

    single {
        TelveBexManager(
            interactor = get()
        )
    }

    // Each injection yields a new view model, all sharing the singleton interactor.
    factory {
        TelveBexViewModel(
            interactor = get<TelveBexInteractor>()
        )
    }

    // Built on the application context and stored in the file TelveBexDatabase.db.
    single {
        Room
            .databaseBuilder(
                androidApplication().applicationContext,
                TelveBexDatabase::class.java,
                "TelveBexDatabase.db"
            )
            .build()
    }
}
