package com.zenrorio.feature.di.rest

import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Qualifier names for Koin definitions; several OkHttpClient and String singles share a type, so
 * each is told apart only by the name it is registered and fetched with.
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

val mdsModule: Module = module {

    // Both String singles need a qualifier; two unqualified String definitions would collide on
    // type alone.
    single(named(com.zenrorio.di.MDS_URL_BASE), definition = MdsUrlBaseDefinition)

    single(named(com.zenrorio.di.PLATFORM_ID_KEY), definition = PlatformIdDefinition)

    // Built like MDS_CLIENT.
    single(named(REGISTRATION_CLIENT), definition = MdsCachedStatisticClientWithTimeoutDefinition)

    // Interceptors and managers below are unqualified, so each type has exactly one instance,
    // resolved by type.
    single(definition = ConnectionAvailabilityInterceptorDefinition)

    single(definition = CheckResponseErrorInterceptorDefinition)

    single(definition = MdsTimeoutInterceptorDefinition)

    single(definition = HeaderTimeoutInterceptorDefinition)

    single(definition = ConnectivityManagerDefinition)

    single(definition = ConnectionManagerDefinition)

    single(definition = MockServerAnswerInterceptorDefinition)

    // The four OkHttpClient singles must always be fetched with named(...); an unqualified
    // get<OkHttpClient>() matches none of them.
    single(named(MDS_CLIENT), definition = MdsCachedStatisticClientDefinition)

    single(named(MDS_INTERACTOR_CLIENT), definition = MdsStatisticClientDefinition)

    single(named(PO_PING_CLIENT), definition = HttpClientDefinition)

    single(named(VOD_CLIENT), definition = VodStatisticClientDefinition)

}
