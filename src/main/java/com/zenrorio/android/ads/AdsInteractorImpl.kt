/*
 * Builds an ad request URL by appending query parameters for the given ad place to the ads base
 * URL from cached settings. It returns null when there are no cached settings or they hold no ads
 * URL. Otherwise, place-specific helpers decide which optional parameters appear.
 */
package com.zenrorio.android.ads

import com.zenrorio.util.interactor.MdsSettingsInteractor

class AdsInteractorImpl(private val interactor: MdsSettingsInteractor) : AdsInteractor {

    override fun buildAdsUrl(params: AdsUrlParams): String? {
        val adsUrl = interactor.getCachedSettings()?.getAdsUrl() ?: return null
        return StringBuilder().apply {
            // The base is joined directly to the endpoint, so it must already end with a
            // separator. Example: VOD_PRE_ROLL with base B/ and all optional params null gives
            // B/xmerle.cgi?sz=web&bt=61&mc=4&vp=1&custom=1=CinemaBanner;2=<os>;4=default;
            append(adsUrl + params.adsPlace.requestName)
            append("?sz=web")
            append("&bt=${params.adsPlace.bannerType}")
            appendIfNotNull("&extid=", params.drmHardwareId)
            appendIfNotNull("&mc=", buildMcParam(params))
            appendIfNotNull("&vp=", buildVpParam(params))
            append("&custom=1=${params.adsPlace.bannerName};")
            append("2=${params.deviceOsType};")
            appendIfNotNull("3=", params.content, ";")
            appendIfNotNull("4=", DEFAULT_ADS_VALUE, ";")
            appendIfNotNull("5=", params.mobileDeviceType?.value, ";")
            appendIfNotNull("6=", params.dreId, ";")
        }.toString()
    }

    /**
     * Skips the key and value together when value is null; postValue, the ';' separator here,
     * follows the value.
     */
    private fun StringBuilder.appendIfNotNull(key: String, value: String?, postValue: String? = null): StringBuilder {
        if (value != null) {
            if (postValue == null) append(key + value) else append(key + value + postValue)
        }
        return this
    }

    /**
     * Only pre-roll requests carry mc, which defaults to 4; this exhaustive when needs a branch
     * for every new AdsPlace.
     */
    private fun buildMcParam(params: AdsUrlParams): String? {
        return when (params.adsPlace) {
            AdsPlace.VOD_PRE_ROLL -> params.cinemaAdsCount ?: DEFAULT_ADS_COUNT_CINEMA
            AdsPlace.CINEMA_BANNER -> null
            AdsPlace.SWITCH_PROGRAM_BANNER -> null
        }
    }

    private fun buildVpParam(params: AdsUrlParams): String? {
        return when (params.adsPlace) {
            AdsPlace.VOD_PRE_ROLL -> params.videoStreamParam ?: DEFAULT_VIDEO_STREAM
            AdsPlace.CINEMA_BANNER -> null
            AdsPlace.SWITCH_PROGRAM_BANNER -> null
        }
    }

    companion object {
        private const val DEFAULT_ADS_COUNT_CINEMA = "4"
        private const val DEFAULT_VIDEO_STREAM = "1"
        private const val DEFAULT_ADS_VALUE = "default"
    }
}
