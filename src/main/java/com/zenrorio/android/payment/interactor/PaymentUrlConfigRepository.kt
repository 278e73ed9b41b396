/*
 * Write side of the URL configuration, setting the ESB and mobile API URLs.
 */
package com.zenrorio.android.payment.interactor

interface PaymentUrlConfigRepository {
    fun setEsbUrl(esbUrl: String)
    fun setMobileApiUrl(mobileApiUrl: String)
}
