/*
 * Keeps the ESB and mobile API URLs in memory and implements both the reader and writer
 * interfaces, so one shared instance makes set values visible to readers. Both URLs start as null
 * and stay null until set.
 */
package com.zenrorio.android.payment.interactor

class UrlConfigRepositoryImpl : UrlConfigRepository, PaymentUrlConfigRepository {

    private var esbUrl: String? = null
    private var mobileApiUrl: String? = null
    override fun getEsbUrl(): String? = esbUrl
    override fun getMobileApiUrl(): String? = mobileApiUrl

    override fun setEsbUrl(esbUrl: String) {
        this.esbUrl = esbUrl
    }

    override fun setMobileApiUrl(mobileApiUrl: String) {
        this.mobileApiUrl = mobileApiUrl
    }

    /**
     * Both exceptions extend Throwable directly, so a catch block for Exception does not catch
     * them.
     */
    class NoEsbUrlException : Throwable()
    class NoMobileUrlException : Throwable()
}
