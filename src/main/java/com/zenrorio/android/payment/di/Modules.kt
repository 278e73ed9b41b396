/*
 * Koin module for the payment layer: PaymentApi comes from a Retrofit registered under a name
 * qualifier, and RetrofitProvider from a named OkHttpClient plus the shared Json.
 */
package com.zenrorio.android.payment.di

import com.zenrorio.android.payment.interactor.PaymentInteractor
import com.zenrorio.android.payment.interactor.PaymentInteractorImpl
import com.zenrorio.android.payment.interactor.PaymentUrlConfigRepository
import com.zenrorio.android.payment.interactor.UrlConfigRepository
import com.zenrorio.android.payment.interactor.UrlConfigRepositoryImpl
import com.zenrorio.android.payment.rest.PaymentApi
import com.zenrorio.android.payment.rest.RetrofitProvider
import com.zenrorio.android.payment.rest.RetrofitProviderImpl
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.binds
import org.koin.dsl.module
import retrofit2.Retrofit

/**
 * Retrofit and OkHttpClient must be registered under these exact strings, or Koin fails when it
 * first resolves them.
 */
const val MDS_PAYMENT_RETROFIT = "MDS_PAYMENT_RETROFIT"

const val MDS_PAYMENT_CLIENT = "MDS_PAYMENT_CLIENT"

val paymentModule: Module = module {
    single<PaymentApi>() {
        get<Retrofit>(named(MDS_PAYMENT_RETROFIT)).create(PaymentApi::class.java)
    }
    single<RetrofitProvider>() {
        RetrofitProviderImpl(get<OkHttpClient>((named(MDS_PAYMENT_CLIENT))), get<Json>())
    }
    // Both interfaces resolve to one shared UrlConfigRepositoryImpl singleton.
    single() { UrlConfigRepositoryImpl() } binds arrayOf(UrlConfigRepository::class, PaymentUrlConfigRepository::class)
    // Koin infers each get() from the constructor's parameter types.
    single<PaymentInteractor>() { PaymentInteractorImpl(get(), get(), get()) }
}
