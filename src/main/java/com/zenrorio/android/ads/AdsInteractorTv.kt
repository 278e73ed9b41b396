/*
 * TV contract for building an ad request URL from a supplied base URL.
 */
package com.zenrorio.android.ads

interface AdsInteractorTv {
    fun buildAdsUrl(adsUrl: String?, params: AdsUrlParams): String?
}
