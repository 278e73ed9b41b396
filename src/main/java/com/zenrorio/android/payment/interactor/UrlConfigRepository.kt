/*
 * Read side of the URL configuration; either URL may be null.
 */
package com.zenrorio.android.payment.interactor

interface UrlConfigRepository {
    fun getEsbUrl(): String?
    fun getMobileApiUrl(): String?
}
