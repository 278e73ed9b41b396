/*
 * Supplies the bindings and scratch-card API clients from a caller-given address.
 */
package com.zenrorio.android.payment.rest

interface RetrofitProvider {
    fun getBindingsApi(esbUrl: String): BindingsCinemaApi
    fun getScratchCardApi(mobileUrl: String): ScratchCardApi
}
