/*
 * Koin module that wires the MDS networking stack. It registers qualifier strings, interceptors,
 * several OkHttpClient variants, one shared cache, the Retrofit instances and the API services
 * built on them. Every entry is a single except the connection-check interceptor and the default
 * error message, which are factories rebuilt on each injection. Koin resolves definitions lazily
 * when they are first requested, so declaration order does not matter. Each get must still find a
 * matching type and qualifier, or Koin throws when the dependent is built.
 */
package com.zenrorio.feature.di.rest

import okhttp3.Cache
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * These qualifier names are private to this file. A lookup from another file has to repeat the
 * same literal string.
 */
private const val MDS_CLIENT = "MDS_CLIENT"
private const val REGISTRATION_CLIENT = "REGISTRATION_CLIENT"
private const val SHORT_REQUEST_CLIENT = "SHORT_REQUEST_CLIENT"
private const val MDS_INTERACTOR_CLIENT = "MDS_INTERACTOR_CLIENT"
private const val PO_PING_CLIENT = "PO_PING_CLIENT"
private const val VOD_CLIENT = "VOD_CLIENT"
private const val VOD_CLIENT_WITHOUT_CACHING = "VOD_CLIENT_WITHOUT_CACHING"
private const val SERIALIZATION_CONVERTER_FACTORY = "SerializationConverterFactory"
private const val SHORT_REQUEST_RETROFIT = "SHORT_REQUEST_RETROFIT"
private const val MDS_OLD_RETROFIT = "MDS_OLD_RETROFIT"
private const val MDS_V2_1_RETROFIT = "MDS_V2_1_RETROFIT"

/**
 * Public qualifiers, usable across the package; CheckResponseErrorInterceptorDefinition uses
 * DEFAULT_ERROR_MESSAGE. Koin matches the string values, not the constant names, so
 * MDS_RETROFIT_V1 resolves as "MDS_RETROFIT".
 */
const val DEFAULT_ERROR_MESSAGE = "DEFAULT_ERROR_MESSAGE"
const val OLD_VOD_RETROFIT = "OLD_VOD_RETROFIT"
const val MDS_RETROFIT_V1 = "MDS_RETROFIT"
const val MDS_RETROFIT_V2 = "MDS_NEW_RETROFIT"
const val MDS_V3_RETROFIT = "vod_v3_retrofit"
const val MDS_ERROR_CATCHING_RETROFIT = "MDS_ERROR_CATCHING_RETROFIT"
const val REGISTRATION_RETROFIT = "REGISTRATION_RETROFIT"
const val VOD_RETROFIT = "VOD_RETROFIT"
const val UNVERSIONNED_RETROFIT = "UNVERSIONNED_RETROFIT"

private const val SHORT_REQUEST_TIMEOUT = 3L

/**
 * Several String, OkHttpClient and Retrofit beans share a type, so for them the qualifier is the
 * only key. None of the clients declared here is unqualified, so get<OkHttpClient>() with no
 * qualifier matches none of them.
 */
val mdsModule: Module = module {

    // These qualifier constants are fully qualified because they live in com.zenrorio.di, not in
    // this package.
    single(named(com.zenrorio.di.MDS_URL_BASE), definition = MdsUrlBaseDefinition)

    single(named(com.zenrorio.di.PLATFORM_ID_KEY), definition = PlatformIdDefinition)

    // Built like MDS_CLIENT.
    single(named(REGISTRATION_CLIENT), definition = MdsCachedStatisticClientWithTimeoutDefinition)

    single(definition = ConnectionAvailabilityInterceptorDefinition)

    single(definition = CheckResponseErrorInterceptorDefinition)

    single(definition = MdsTimeoutInterceptorDefinition)

    single(definition = HeaderTimeoutInterceptorDefinition)

    single(definition = ConnectivityManagerDefinition)

    // Registered as ConnectionManager, the object's declared result type, even though it builds
    // ConnectionManagerImpl.
    single(definition = ConnectionManagerDefinition)

    single(definition = MockServerAnswerInterceptorDefinition)

    // MDS_CLIENT and VOD_CLIENT take the shared Cache. MDS_INTERACTOR_CLIENT does not, and
    // PO_PING_CLIENT uses a different builder.
    single(named(MDS_CLIENT), definition = MdsCachedStatisticClientDefinition)

    single(named(MDS_INTERACTOR_CLIENT), definition = MdsStatisticClientDefinition)

    single(named(PO_PING_CLIENT), definition = HttpClientDefinition)

    single(named(VOD_CLIENT), definition = VodStatisticClientDefinition)

    // A single Cache instance, shared by MDS_CLIENT, VOD_CLIENT and REGISTRATION_CLIENT. The
    // lambda lets the constructed MdsCache be invoked with this scope and its parameters.
    single<Cache> { MdsCache(26214400L).invoke(this, it) }

    single(definition = MdsHeadersInterceptorDefinition)

    single(definition = MdsVodHeadersInterceptorDefinition)

    single(definition = MdsStatisticsRequestErrorInterceptorDefinition)

    single(named(SHORT_REQUEST_CLIENT), definition = MdsStatisticHttpClient)

    // This qualifier is a literal, not a constant, so every lookup must repeat
    // "MDS_PAYMENT_CLIENT" exactly.
    single(named("MDS_PAYMENT_CLIENT"), definition = MdsOkHttpClientDefinition)

    single(definition = OttSignalStatusHelperProvider)

    single(definition = ConnectionUpdateGateWayProvider)

    single(definition = ErrorMapperProvider)

    single(definition = CheckConnectionGateWayProvider)

    // A new interceptor and a freshly read message on each injection.
    factory(definition = CheckConnectionInterceptorTvProvider)

    // As a factory, the message is read again on each injection. Singles such as
    // CheckResponseErrorInterceptor still keep the value from their first build.
    factory(named(DEFAULT_ERROR_MESSAGE), definition = DefaultErrorMessageProvider)

    single(named(SERIALIZATION_CONVERTER_FACTORY), definition = JsonConverterFactoryProvider)

    // The Retrofit instances, one per base URL, client and converter set, fetched by these names.
    single<Retrofit>(named(UNVERSIONNED_RETROFIT)) { MdsBaseRetrofit.invoke(this, it) }

    single(named(MDS_V2_1_RETROFIT), definition = MdsRetrofitV2Point1Provider)

    single(named(MDS_OLD_RETROFIT), definition = MdsRetrofitV1ScalarsProvider)

    single(named(MDS_RETROFIT_V1), definition = MdsRetrofitV1MdsClientProvider)

    single(named(MDS_ERROR_CATCHING_RETROFIT), definition = MdsRetrofitV1Provider)

    single(named(MDS_RETROFIT_V2), definition = MdsRetrofitV2Provider)

    single<Retrofit>(named(REGISTRATION_RETROFIT)) { RegistrationRetrofit.invoke(this, it) }

    single<Retrofit>(named(OLD_VOD_RETROFIT)) { VodV1Retrofit.invoke(this, it) }

    single<Retrofit>(named(VOD_RETROFIT)) { VodV2Retrofit.invoke(this, it) }

    // This qualifier's value is lowercase "vod_v3_retrofit"; Koin compares the exact string, so
    // case matters.
    single<Retrofit>(named(MDS_V3_RETROFIT)) { VodV3Retrofit.invoke(this, it) }

    // This qualifier is a literal, so lookups must spell "MDS_PAYMENT_RETROFIT" exactly.
    single<Retrofit>(named("MDS_PAYMENT_RETROFIT")) { PaymentRetrofit.invoke(this, it) }

    single<Retrofit>(named(SHORT_REQUEST_RETROFIT)) { ShortRequestRetrofit.invoke(this, it) }

    // The services, each on the Retrofit its definition names.
    single { StatisticApi.invoke(this, it) }

    // Services are keyed by their own type and need no qualifier. Each one, along with whatever it
    // resolves, is created only when it is first requested.
    single { SearchApi.invoke(this, it) }

    single { TvApi.invoke(this, it) }

    single(definition = MdsVodApiServiceV2Definition)

    single(definition = MdsConfigApiDefinition)

    single(definition = MdsClientConfigApiDefinition)

    single(definition = MdsRegistrationApiDefinition)

    single(definition = MdsChannelsApiServiceDefinition)

    single(definition = MdsPersonsApiV1Definition)

    single(definition = MdsFavoriteChannelsApiDefinition)

}
