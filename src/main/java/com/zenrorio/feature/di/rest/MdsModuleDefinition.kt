/*
 * Registers the app's HTTP stack in a Koin module: string settings, a disk cache, interceptors,
 * several OkHttpClient and Retrofit instances told apart by string qualifiers, and the
 * Retrofit-generated API interfaces built on top of them. Every block is resolved lazily, on first
 * request, so the order of registration does not matter. Dependencies are looked up with get()
 * only when something first asks for them. The API services at the end all take the unqualified
 * Retrofit, so they share its base URL, client and converters. The private helper assembles a
 * Retrofit from a base URL, a client and extra converter factories, then appends the scalars
 * converter and the RxJava2 call adapter after them.
 */
package com.zenrorio.feature.di.rest

import android.content.Context
import android.net.ConnectivityManager

import com.zenrorio.R
import com.zenrorio.catchup.api.CatchUpApiV1
import com.zenrorio.config.api.ClientConfigurationApi
import com.zenrorio.feature.config.api.ConfigApi
import com.zenrorio.feature.connection.OttSignalStatusHelper
import com.zenrorio.feature.rest.ConnectionManager
import com.zenrorio.feature.rest.interceptors.CheckConnectionInterceptorTv
import com.zenrorio.feature.rest.interceptors.CheckResponseErrorInterceptor
import com.zenrorio.feature.rest.interceptors.ConnectionAvailabilityInterceptor
import com.zenrorio.feature.rest.interceptors.HeaderTimeoutInterceptor
import com.zenrorio.feature.rest.interceptors.MdsTimeoutInterceptor
import com.zenrorio.feature.rest.interceptors.VodHeadersInterceptor
import com.zenrorio.feature.rest.interceptors.mock.MockServerAnswerInterceptor
import com.zenrorio.feature.rest.statistic.HeadersInterceptor
import com.zenrorio.feature.rest.statistic.StatisticsRequestErrorInterceptor
import com.zenrorio.feature.statistic.api.StatisticApiService
import com.zenrorio.feature.tvguide.api.TvApiService
import com.zenrorio.feature.vod.api.VodApiServiceV2
import com.zenrorio.kotlinutil.model.ErrorMapper
import com.zenrorio.persons.api.PersonsApiV1
import com.zenrorio.reg.rest.RegistrationApi
import com.zenrorio.search.api.SearchApiService
import com.zenrorio.tv.channels.api.ChannelsApiService
import com.zenrorio.tv.channels.favorites.api.FavoriteChannelsApi
import com.zenrorio.util.httpclient.CheckConnectionGateWay
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import com.zenrorio.util.httpclient.asConverterFactory

import kotlinx.serialization.json.Json

import okhttp3.Cache
import okhttp3.OkHttpClient

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Implementing Function1<Module, Unit> lets the object be called like a function on a Module, as
 * in MdsModuleDefinition(module), which runs invoke; being private, it can only be called from
 * this file.
 */
private object MdsModuleDefinition : Function1<Module, Unit> {

    override fun invoke(module: Module) {
        // Qualifier strings must match the named(...) used at injection sites exactly, including
        // case, as with "platform-id" and "vod_v3_retrofit"; a mismatch shows up only when the
        // value is resolved, not when it is registered.
        module.single<String>(qualifier = named("CONFIGURATION_SETTINGS_BASE_URL")) { configurationSettingsBaseUrl() }
        module.single<String>(qualifier = named("platform-id")) { platformId() }
        // get() resolves a Json instance from the container; no Json is registered in this block,
        // so another loaded module has to supply it before this factory is first requested.
        module.single<Converter.Factory>(qualifier = named("SerializationConverterFactory")) { provideJsonConverterFactory(get()) }
        module.single<Cache> {
            // 25 MiB
            createCache(26214400L)
        }
        // Interceptors declared with single exist once per container and are shared by every
        // client that asks for them.
        module.single {
            VodHeadersInterceptor()
        }
        module.single {
            HeadersInterceptor()
        }
        module.single {
            StatisticsRequestErrorInterceptor()
        }
        // Many OkHttpClient and Retrofit definitions share one type, so each needs its own
        // qualifier; there is no unqualified OkHttpClient here, and an unqualified Retrofit
        // request reaches only the one declared without a name below.
        module.single<OkHttpClient>(qualifier = named("MDS_INTERACTOR_CLIENT")) {
            mdsInteractorClient()
        }

        module.single<OkHttpClient>(qualifier = named("MDS_CLIENT")) {
            mdsClient()
        }
        module.single<OkHttpClient>(qualifier = named("REGISTRATION_CLIENT")) {
            registrationClient()
        }
        module.single {
            ConnectionAvailabilityInterceptor()
        }
        module.single {
            CheckResponseErrorInterceptor()
        }
        module.single {
            MdsTimeoutInterceptor()
        }
        module.single {
            HeaderTimeoutInterceptor()
        }
        module.single {
            provideConnectivityManager(get())
        }
        module.single {
            ConnectionManager()
        }
        module.single {
            MockServerAnswerInterceptor()
        }
        module.single<OkHttpClient>(qualifier = named("VOD_CLIENT")) {
            vodClient()
        }

        module.single<OkHttpClient>(qualifier = named("VOD_CLIENT_WITHOUT_CACHING")) {
            vodClientWithoutCaching()
        }
        module.single<OkHttpClient>(qualifier = named("PO_PING_CLIENT")) {
            poPingClient()
        }

        module.single<OkHttpClient>(qualifier = named("MDS_PAYMENT_CLIENT")) {
            mdsPaymentClient()
        }

        module.single<OkHttpClient>(qualifier = named("SHORT_REQUEST_CLIENT")) {
            shortRequestClient()
        }


        module.single {
            OttSignalStatusHelper()
        }

        module.single {
            ConnectionUpdateGateWay()
        }

        module.single {
            ErrorMapper()
        }

        // factory, unlike single, builds a new CheckConnectionInterceptorTv on every injection, so
        // instances are never shared between clients.
        module.factory {
            CheckConnectionInterceptorTv()
        }
        // Being a factory, the message is read from string resources through the application
        // context on each injection rather than kept after the first.
        module.factory<String>(qualifier = named("DEFAULT_ERROR_MESSAGE")) {
            provideDefaultErrorMessage(androidContext())
        }

        module.single {
            CheckConnectionGateWay()
        }
        // This unnamed Retrofit is the one that every plain get() in the API service blocks below
        // resolves to.
        module.single<Retrofit> {
            mdsRetrofit()
        }
        module.single<Retrofit>(qualifier = named("MDS_V2_1_RETROFIT")) {
            mdsV21Retrofit()
        }

        module.single<Retrofit>(qualifier = named("MDS_OLD_RETROFIT")) {
            mdsOldRetrofit()
        }
        module.single<Retrofit>(qualifier = named("MDS_RETROFIT")) {
            mdsRetrofitNamed()
        }

        module.single<Retrofit>(qualifier = named("MDS_ERROR_CATCHING_RETROFIT")) {
            mdsErrorCatchingRetrofit()
        }
        module.single<Retrofit>(qualifier = named("MDS_NEW_RETROFIT")) {
            mdsNewRetrofit()
        }

        module.single<Retrofit>(qualifier = named("REGISTRATION_RETROFIT")) {
            registrationRetrofit()
        }
        module.single<Retrofit>(qualifier = named("OLD_VOD_RETROFIT")) {
            oldVodRetrofit()
        }
        module.single<Retrofit>(qualifier = named("VOD_RETROFIT")) {
            vodRetrofit()
        }
        module.single<Retrofit>(qualifier = named("UNVERSIONNED_RETROFIT")) {
            unversionnedRetrofit()
        }
        module.single<Retrofit>(qualifier = named("vod_v3_retrofit")) {
            vodV3Retrofit()
        }

        module.single<Retrofit>(qualifier = named("MDS_PAYMENT_RETROFIT")) {
            mdsPaymentRetrofit()
        }

        module.single<Retrofit>(qualifier = named("SHORT_REQUEST_RETROFIT")) {
            shortRequestRetrofit()
        }

        // All eleven service blocks pass a plain get(), so every interface is created from the
        // same unqualified Retrofit; pointing one at another backend means passing get(named(...))
        // with one of the qualifiers above.
        module.single {
            provideStatisticApiService(get())
        }

        module.single {
            provideSearchApiService(get())
        }

        module.single {
            provideApiService(get())
        }

        module.single {
            provideV2VodService(get())
        }

        module.single {
            provideConfigService(get())
        }

        module.single {
            provideClientConfigApi(get())
        }

        module.single {
            provideRegistrationService(get())
        }

        module.single {
            provideChannelsApiService(get())
        }

        module.single {
            providePersonsApi(get())
        }

        module.single {
            provideFavoriteChannelsApi(get())
        }

        module.single {
            providerCatchUpApi(get())
        }

    }

    /**
     * retrofit.create returns a proxy implementing the interface, whose methods are built from
     * their annotations against this Retrofit's base URL and client; passing a class that is not
     * an interface makes it throw IllegalArgumentException.
     */
    private fun providerCatchUpApi(retrofit: Retrofit) = retrofit.create(CatchUpApiV1::class.java)

    private fun providePersonsApi(retrofit: Retrofit) =
        retrofit.create(PersonsApiV1::class.java)

    private fun provideChannelsApiService(retrofit: Retrofit): ChannelsApiService =
        retrofit.create(ChannelsApiService::class.java)

    private fun provideRegistrationService(retrofit: Retrofit) =
        retrofit.create(RegistrationApi::class.java)

    private fun provideClientConfigApi(retrofit: Retrofit): ClientConfigurationApi =
        retrofit.create(ClientConfigurationApi::class.java)

    private fun provideConfigService(retrofit: Retrofit): ConfigApi =
        retrofit.create(ConfigApi::class.java)

    private fun provideV2VodService(retrofit: Retrofit): VodApiServiceV2 =
        retrofit.create(VodApiServiceV2::class.java)


    private fun provideApiService(retrofit: Retrofit): TvApiService =
        retrofit.create(TvApiService::class.java)

    private fun provideSearchApiService(retrofit: Retrofit): SearchApiService =
        retrofit.create(SearchApiService::class.java)

    private fun provideStatisticApiService(retrofit: Retrofit): StatisticApiService =
        retrofit.create(StatisticApiService::class.java)


    /**
     * Wraps the injected Json as a Retrofit converter factory through the asConverterFactory
     * extension, so that Json's settings govern how request and response bodies are encoded and
     * decoded.
     */
    private fun provideJsonConverterFactory(json: Json): Converter.Factory =
        json.asConverterFactory()

    /**
     * Retrofit's baseUrl requires a URL that has path segments to end in '/', otherwise the
     * builder throws IllegalArgumentException when this helper runs.
     */
    private fun provideMdsRetrofit(
        baseUrl: String,
        client: OkHttpClient,
        vararg factories: Converter.Factory,
    ): Retrofit {
        val builder = Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)

        // Retrofit asks converter factories in the order they were added, so the caller's
        // factories take precedence over the scalars factory appended after them; with a
        // serialization factory first, a String body goes to it if it accepts String, and scalars
        // handles only types every earlier factory declines.
        factories.forEach {
            builder.addConverterFactory(it)
        }

        // create(), not createAsync(), makes each call run synchronously on the subscribing
        // thread, so callers pick the thread with subscribeOn.
        return builder.addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(
                RxJava2CallAdapterFactory.create(),
            )
            .build()
    }

    /**
     * The non-null cast means a missing or differently typed service makes resolution throw
     * instead of handing out null.
     */
    private fun provideConnectivityManager(context: Context): ConnectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun provideDefaultErrorMessage(context: Context): String =
        context.getString(R.string.unexpected_error)

    private fun provideFavoriteChannelsApi(retrofit: Retrofit) =
        retrofit.create(FavoriteChannelsApi::class.java)
}
