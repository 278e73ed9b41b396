/*
 * TV variant of ad URL building that takes the base URL as an argument instead of reading
 * settings, and returns null only when that argument is null. Unlike the phone builder, it always
 * sends custom field 5, defaulting it to default, and it adds field 9 from vendorId.
 */
package com.zenrorio.android.ads

class AdsInteractorImplTv : AdsInteractorTv {

    override fun buildAdsUrl(adsUrl: String?, params: AdsUrlParams): String? {
        return if (adsUrl != null) {
            StringBuilder().apply {
                // Example: SWITCH_PROGRAM_BANNER with base B/ and all optional params null gives
                // B/rle.cgi?sz=web&bt=54&custom=1=SwitchProgramBanner;2=<os>;4=default;5=default;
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
                appendIfNotNull("5=", params.mobileDeviceType?.value ?: DEFAULT_ADS_VALUE, ";")
                appendIfNotNull("6=", params.dreId, ";")
                // Field 9 is left out entirely when vendorId is null.
                appendIfNotNull("9=", params.vendorId, ";")
            }.toString()
        } else {
            null
        }
    }
    private fun StringBuilder.appendIfNotNull(key: String, value: String?, postValue: String? = null): StringBuilder {
        if (value != null) {
            if (postValue == null) append(key + value) else append(key + value + postValue)
        }
        return this
    }
    /**
     * mc and vp appear only for VOD_PRE_ROLL, where they default to 4 and 1.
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
