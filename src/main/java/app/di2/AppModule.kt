/*
 * Builds the app's Koin graph: shared Json settings, dispatchers, the DRM session with its sign-in
 * use cases, and the platform configuration repository. The repository reads through an
 * ApiProvider whose Retrofit client decodes with the shared Json and sends each call through a
 * connectivity interceptor and a language interceptor. Because qualifiers link the pieces, each
 * qualifier string or class must match where it is declared and where it is fetched. Koin builds
 * each single on first request, so the order of declarations does not matter.
 */
package app.di2

import app.di6.BoundViewModelFactory
import app.ui.widgets.DrmCheckViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import app.di6.AuthTokenDefinition
import app.di6.create
import paylib.PaylibSdk
import paylib.UnavailablePaylibSdk
import app.api.ApiProvider
import app.auth.session.SessionService
import app.auth.session.WalleDrmManager
import app.config.ClientConfig
import app.config.ClientUrlType
import com.zenrorio.util.httpclient.CheckConnectionInterceptor
import com.zenrorio.util.interactor.MdsSettingsInteractor as ConfigRepository
import app.config.PlatformConfigRepository
import dispatcher.DispatcherProvider
import dispatcher.DispatcherProviderImpl
import app.http.AcceptLanguageInterceptor
import app.http.AlwaysTruePolicy
import app.http.ConnectionGateway
import http.DefaultClientBuilder
import app.http.PassThroughInterceptor
import app.http.asConverterFactory
import kotlinx.serialization.json.Json
import okhttp3.Interceptor
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import retrofit2.Retrofit
import com.zenrorio.common.Constant
import com.zenrorio.util.network.api.ConfigurationSettingsApi as ConfigProvider

val module: Module = module {

    // One instance that the config API's converter also uses; unknown keys and nulls for defaulted
    // fields decode instead of throwing.
    single<Json> {
        Json {
            ignoreUnknownKeys = true
            isLenient = true
            coerceInputValues = true
            prettyPrint = true
            encodeDefaults = true
        }
    }

    single<DispatcherProvider> {
        DispatcherProviderImpl()
    }

    // The DRM session over Walle, which the start's checks and the screens take as SessionService.
    single { WalleDrmManager(androidContext()) } bind SessionService::class
    // Its refusals (a failed logout) as the app's errors.
    single { drm.errors.DrmExceptionMapper(get()) }
    // The vendor check and the DRM check that every BaseActivity takes; Paylib is its stand-in, which reports no Sber device.
    single<PaylibSdk> { UnavailablePaylibSdk() }
    // Builds from this scope and the call's parameters, and can also be fetched as BrandProvider.
    single { AuthTokenDefinition.create(this, it) } bind app.analytics5.BrandProvider::class
    // The factory's result must be a DrmCheckViewModel, or the cast fails when the screen asks for
    // it.
    viewModel { BoundViewModelFactory().invoke(this, it) as DrmCheckViewModel }

    // SMS and token sign-in of the guided auth and registration steps, over the same DRM session.
    single { usecase.DrmAuthWithLoginSmsUseCase(get()) }
    single { usecase.DrmAuthWithTokenUseCase(get()) }

    // Fetched by the repository only under this same class qualifier; it targets the MDS URL from
    // ClientConfig.
    single<ApiProvider<ConfigProvider>>(
        qualifier = named<ConfigProvider>()
    ) {
        ApiProvider(
            get<ClientConfig>(),
            ClientUrlType.MDS_URL,
            ConfigProvider::class,
            Retrofit.Builder()
                .addConverterFactory(
                    get<Json>().asConverterFactory()
                )
                .client(
                    DefaultClientBuilder()
                        .addInterceptor(CheckConnectionInterceptor(get<ConnectionGateway>(named("CheckConnectionGateWay"))))
                        .addInterceptor(AcceptLanguageInterceptor())
                        .build()
                )
        )
    }

    // Wraps the build constant so the repository gets a typed id rather than a bare string.
    single<PlatformId> { PlatformId(Constant.PLATFORM_ID) }

    single<ConfigRepository> {
        PlatformConfigRepository(
            get<ApiProvider<ConfigProvider>>(named<ConfigProvider>()),
            get<PlatformId>()
        )
    }

    // As a factory, each request for this qualifier gets a new interceptor.
    factory<Interceptor>(qualifier = named("RequestErrorInterceptor")) {
        PassThroughInterceptor()
    }

    // Must keep this exact qualifier, since the config client's connectivity interceptor fetches
    // it by name.
    single<ConnectionGateway>(qualifier = named("CheckConnectionGateWay")) {
        AlwaysTruePolicy()
    }
}
