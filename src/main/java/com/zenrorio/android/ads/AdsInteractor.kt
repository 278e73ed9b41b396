/*
 * Contract for building an ad request URL, or null when none can be built.
 */
package com.zenrorio.android.ads

interface AdsInteractor {
    fun buildAdsUrl(params: AdsUrlParams): String?
}
