/*
 * Contract for building an ads URL for a placement and optional content id, plus the device type
 * constant that implementations send.
 */
package com.zenrorio.feature.player.ads

import com.zenrorio.android.ads.AdsPlace

interface AdsInteractorWrapper {
    fun buildAdsUrl(adsPlace: AdsPlace, contentId: String?): String?

    companion object {
        const val deviceType = "ANDROID-TV"
    }
}
