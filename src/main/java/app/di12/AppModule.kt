/*
 * Registers the app's networking graph in Koin: a JSON converter, a disk cache, interceptors, four
 * named HTTP clients, connectivity and error helpers, and one ApiProvider per remote API.
 * Interceptor singles are assembled into clients, and each client goes through createRetrofit into
 * a Retrofit.Builder that an ApiProvider receives along with a ClientUrlType. Koin builds a
 * definition when it is first looked up, so the order of declarations here does not matter. Every
 * get() must still find a matching type or qualifier when it runs.
 */
package app.di12

import android.content.Context
import android.net.ConnectivityManager
import app.R
import app.api.ApiProvider
import app.auth.session.AccountApi
import app.api.catchup.CatchupApi
import app.favorites.channels2.FavoriteChannelsApi
import app.channels.remote.ChannelActionsApi
import app.config.ClientUrlType
import app.connectivity.ConnectionUpdater
import app.connectivity.ConnectivityMonitor
import app.connectivity.OttSignalStatusHelper
import app.connectivity.PingChecker
import app.epg2.ProgramApi
import app.errors.ErrorMapper
import app.http.ConnectionGateway
import com.zenrorio.util.httpclient.ConnectionUpdateGateWay
import app.http.PingClientBuilder
import app.http.asConverterFactory
import app.net.ChainInterceptor
import app.network.interceptor.ConnectivityInterceptor
import app.network.interceptor.HttpErrorInterceptor
import app.network.interceptor.StatisticsInterceptor
import app.network.interceptor.TimeoutInterceptor
import app.payment.PaymentApi
import app.persons.PersonsApi
import app.registration.api.TricolorService as RegistrationService
import app.search.SearchApi
import app.statistics2.StatisticApi
import clientconfig.ClientConfigurationApi
import com.zenrorio.kotlinutil.model.InAppErrorFactory
import kotlinx.serialization.json.Json
import network.client.ClientBuilder
import network.client.HeadersInterceptor
import network.client.StatisticsErrorInterceptor
import okhttp3.Cache
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import retrofit2.Converter

/**
 * defineModule is a member extension of this object, so a caller needs AppModule in scope to
 * invoke it, as networkModule's with block does.
 */
object AppModule {

    /**
     * The cache above is 25 * 1024 * 1024 = 26,214,400 bytes, and that one instance is shared by
     * every ClientBuilder client below.
     */
    fun Module.defineModule() {

        // parsers and decoders
        single<Converter.Factory>(named("SerializationConverterFactory")) { provideConverterFactory(json = get()) }

        // cache
        single { Cache(androidContext().cacheDir, 25L * 1024 * 1024) }

        // headers
        single { HeadersInterceptor(drmInteractor = get()) }

        //statistic
        single { StatisticsErrorInterceptor(statisticRepository = get()) }
        // Both statistics interceptors go into the MDS_INTERACTOR and REGISTRATION clients but not
        // into MDS_PAYMENT_CLIENT.
        single { StatisticsInterceptor(statisticRepository = get()) }

        // clients
        single(named("MDS_INTERACTOR_CLIENT")) {

            // Its extra interceptors are added in this order: timeout, then connectivity, then the
            // shared HTTP-error single.
            ClientBuilder()
                .addHeadersInterceptor(headersInterceptor = get())
                .setStatisticsErrorInterceptor(interceptor = get())
                .setStatisticsInterceptor(interceptor = get())
                .withCache(cache = get())
                .addInterceptor(interceptor = get<TimeoutInterceptor>())
                .addInterceptor(interceptor = get<ConnectivityInterceptor>())
                .addInterceptor(interceptor = get<HttpErrorInterceptor>())
                .build()
        }

        single(named("REGISTRATION_CLIENT")) {

            // Unlike MDS_INTERACTOR_CLIENT, this one has no TimeoutInterceptor. Its
            // HttpErrorInterceptor is a separate instance built here with ignoredErrorCodes of
            // 500, not the single defined further down.
            ClientBuilder()
                .addHeadersInterceptor(headersInterceptor = get())
                .setStatisticsErrorInterceptor(interceptor = get())
                .setStatisticsInterceptor(interceptor = get())
                .withCache(cache = get())
                .addInterceptor(interceptor = get<ConnectivityInterceptor>())
                .addInterceptor(
                        interceptor = HttpErrorInterceptor(
                                errorMapper = get(),
                                ignoredErrorCodes = listOf(500)
                        )
                )
                .build()
        }

        single(named("PO_PING_CLIENT")) {
            // PingClientBuilder is used rather than ClientBuilder, so none of the header, cache,
            // statistics or error interceptors apply; only PingChecker asks for this client.
            PingClientBuilder()
                .withTimeout(30)
                .withRetryAfter(false)
                .build()
        }

        single(named("MDS_PAYMENT_CLIENT")) {
            // Only headers, cache, connectivity and the shared HTTP-error interceptor are added;
            // there are no statistics or timeout interceptors.
            ClientBuilder()
                .addHeadersInterceptor(get())
                .withCache(get())
                .addInterceptor(get<ConnectivityInterceptor>())
                .addInterceptor(get<HttpErrorInterceptor>())
                .build()
        }

        // A single, so all three ClientBuilder clients receive the same instance, which is wired
        // to the shared OttSignalStatusHelper.
        single {
            ConnectivityInterceptor(
                    connectivityManager = get(),
                    ottSignalStatusHelper = get()
            )
        }

        // Shared by MDS_INTERACTOR_CLIENT and MDS_PAYMENT_CLIENT; REGISTRATION_CLIENT does not use
        // it.
        single { HttpErrorInterceptor(errorMapper = get()) }

        single { TimeoutInterceptor() }

        // OTHERS

        // common
        single { provideConnectivityManager(context = get()) }

        single { ChainInterceptor(androidContext(), emptyList()) }

        // ConnectivityMonitor is exposed only as OttSignalStatusHelper, so lookups by its concrete
        // type find nothing.
        single<OttSignalStatusHelper> { ConnectivityMonitor(get(), get()) }

        // The same monitor object is handed out under a second type; if the OttSignalStatusHelper
        // binding does not implement ConnectionUpdateGateWay, the cast throws ClassCastException
        // when this is resolved.
        single<ConnectionUpdateGateWay> { get<OttSignalStatusHelper>() as ConnectionUpdateGateWay }

        single<InAppErrorFactory> { ErrorMapper(get()) }

        // A factory rather than a single, so the string is read from resources again on every
        // lookup instead of being cached.
        factory(named("DEFAULT_ERROR_MESSAGE")) {
            provideErrorMessage(context = get())
        }

        single<ConnectionUpdater> { ConnectionUpdater() }

        single<ConnectionGateway> {
            // The ping client is fetched by its qualifier; without named("PO_PING_CLIENT") Koin
            // would look for an unqualified OkHttpClient.
            PingChecker(
                    pingClient = get(named("PO_PING_CLIENT")),
                    baseUrlProvider = get()
            )
        }

        //retrofit
        factory(named("DEFAULT_RETROFIT_PROVIDER")) {
            // A factory, so each ApiProvider gets its own mutable Retrofit.Builder built on
            // MDS_INTERACTOR_CLIENT with the serialization converter, rather than sharing one
            // builder.
            createRetrofit(
                get(named("MDS_INTERACTOR_CLIENT")),
                get(named("SerializationConverterFactory"))
            )
        }

        // Each ApiProvider is registered under its API type as the qualifier, so a consumer must
        // ask with the same named<T>() to get the matching provider.
        single(named<ClientConfigurationApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = ClientConfigurationApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<StatisticApi>()) {
            // No converter factory is passed, so this builder's only converter is
            // ScalarsConverterFactory; it is built once because it sits inside a single.
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = StatisticApi::class,
                builder = createRetrofit(get(named("MDS_INTERACTOR_CLIENT")))
            )
        }

        single(named<SearchApi>()) {
            // The MDS_URL providers from here down to PersonsApi all share the same shape and
            // differ only in clazz.
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = SearchApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<ChannelActionsApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = ChannelActionsApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<FavoriteChannelsApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = FavoriteChannelsApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<PaymentApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = PaymentApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<ProgramApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = ProgramApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<CatchupApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = CatchupApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<PersonsApi>()) {
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MDS_URL,
                clazz = PersonsApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        // WalleDrmManager's delete-account check (the personal-account server's) looks it up under named<AccountApi>().
        single(named<AccountApi>()) {
            // It uses MOBILE_API_URL but still goes through the default builder and therefore
            // MDS_INTERACTOR_CLIENT.
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MOBILE_API_URL,
                clazz = AccountApi::class,
                builder = get(named("DEFAULT_RETROFIT_PROVIDER"))
            )
        }

        single(named<RegistrationService>()) {
            // The only provider on REGISTRATION_CLIENT; its builder is created inline, so it never
            // shares the factory-made default builder.
            ApiProvider(
                clientConfig = get(),
                clientUrlType = ClientUrlType.MOBILE_API_URL,
                clazz = RegistrationService::class,
                builder = createRetrofit(
                    get(named("REGISTRATION_CLIENT")),
                    get(named("SerializationConverterFactory"))
                )
            )
        }
    }

    private fun provideConnectivityManager(context: Context): ConnectivityManager {
        // The non-null cast means resolution fails with an exception if no service is returned.
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private fun provideErrorMessage(context: Context): String {
        return context.getString(R.string.default_error_message)
    }

    /**
     * Its result is what the SerializationConverterFactory qualifier resolves to, and it is built
     * from whichever Json the graph supplies.
     */
    private fun provideConverterFactory(json: Json): Converter.Factory {
        return json.asConverterFactory()
    }
}
