/*
 * Registers Koin singletons for three Retrofit-backed payment API providers and a PaymentApi built
 * from them. Each provider is registered under a qualifier named after its API type, and the
 * PaymentApi definition looks providers up by those same qualifiers. All three providers share the
 * OkHttpClient qualified "MDS_PAYMENT_CLIENT" and the "SerializationConverterFactory" converter,
 * so both must be resolvable in the Koin graph when a provider is first created.
 */
package app.di.payment

import app.api.ApiProvider
import app.config.ClientUrlType
import app.di12.createRetrofit
import app.payment.PaymentApi
import app.payment.PaymentInteractorImpl
import com.zenrorio.android.payment.rest.BindingsCinemaApi as BindingsApi
import com.zenrorio.android.payment.rest.PaymentApi as MobilePaymentApi
import com.zenrorio.android.payment.rest.ScratchCardApi
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Converter

val paymentModule = module {

    // The bindings API is the only one pointed at ESB_URL; scratch-card and mobile payment use
    // MOBILE_API_URL.
    single<ApiProvider<BindingsApi>>(named<BindingsApi>()) {
        ApiProvider<BindingsApi>(
            clientConfig = get(),
            clientUrlType = ClientUrlType.ESB_URL,
            clazz = BindingsApi::class,
            builder = createRetrofit(
                httpClient = get<OkHttpClient>(named("MDS_PAYMENT_CLIENT")),
                factories = *arrayOf(get<Converter.Factory>(named("SerializationConverterFactory")))
            )
        )
    }
    single<ApiProvider<ScratchCardApi>>(named<ScratchCardApi>()) {
        ApiProvider<ScratchCardApi>(
            clientConfig = get(),
            clientUrlType = ClientUrlType.MOBILE_API_URL,
            clazz = ScratchCardApi::class,
            builder = createRetrofit(
                httpClient = get<OkHttpClient>(named("MDS_PAYMENT_CLIENT")),
                factories = *arrayOf(get<Converter.Factory>(named("SerializationConverterFactory")))
            )
        )
    }
    single<ApiProvider<MobilePaymentApi>>(named<MobilePaymentApi>()) {
        ApiProvider<MobilePaymentApi>(
            clientConfig = get(),
            clientUrlType = ClientUrlType.MOBILE_API_URL,
            clazz = MobilePaymentApi::class,
            builder = createRetrofit(
                httpClient = get<OkHttpClient>(named("MDS_PAYMENT_CLIENT")),
                factories = *arrayOf(get<Converter.Factory>(named("SerializationConverterFactory")))
            )
        )
    }
    // These qualifiers must match the ones the providers were registered with, because an
    // unqualified lookup of ApiProvider would not match those definitions.
    single<PaymentApi> {
        PaymentInteractorImpl(
            paymentApi = get<ApiProvider<MobilePaymentApi>>(named<MobilePaymentApi>()),
            bindingsApi = get<ApiProvider<BindingsApi>>(named<BindingsApi>()),
            scratchCardApi = get<ApiProvider<ScratchCardApi>>(named<ScratchCardApi>()),
        )
    }
}
