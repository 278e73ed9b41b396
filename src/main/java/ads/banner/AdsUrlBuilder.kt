/*
 * Builds an ad request URL from a base address, the banner place's path and a query string.
 * Optional parameters are dropped when null, and the numbered fields are packed into one
 * semicolon-separated custom value.
 */
package ads.banner

internal class AdsUrlBuilder {
  companion object {
    private const val DEFAULT_GENRE_PARAM = "default"
    private const val DEFAULT_MC_PARAM = "4"
    private const val DEFAULT_VP_PARAM = "1"
  }

  /**
   * Appends the key, value and optional suffix only when the value is non-null. A null value
   * leaves the builder unchanged, so a key never appears without its value.
   */
  private fun appendParam(
    builder: StringBuilder,
    parameterKey: String,
    parameterValue: String?,
    suffix: String? = null,
  ): StringBuilder {
    if (parameterValue != null) {
      if (suffix == null) {
        builder.append("$parameterKey$parameterValue")
      } else {
        builder.append("$parameterKey$parameterValue$suffix")
      }
    }
    return builder
  }

  /**
   * Only VOD_PRE_ROLL sends mc, falling back to 4 when no count is given. Every other place
   * returns null, so mc is omitted.
   */
  private fun getMcValue(params: AdsUrlParams): String? {
    return when (params.adsPlace) {
      BannerType.VOD_PRE_ROLL -> params.cinemaAdsCount ?: DEFAULT_MC_PARAM
      else -> null
    }
  }

  private fun getVpValue(params: AdsUrlParams): String? {
    return when (params.adsPlace) {
      BannerType.VOD_PRE_ROLL -> params.videoStreamParam ?: DEFAULT_VP_PARAM
      else -> null
    }
  }

  /**
   * Returns null for a null url. Example: a VOD_PRE_ROLL with no count or stream parameter gets
   * &mc=4&vp=1 after bt and extid.
   */
  fun buildUrl(url: String?, params: AdsUrlParams): String? {
    return if ((null != url)) {
      val fullUrlBuilder: StringBuilder = StringBuilder()
      fullUrlBuilder.append(url + params.adsPlace.adPath)
        .append("?sz=web")
        .append("&bt=${params.adsPlace.adCode}")
      appendParam(builder = fullUrlBuilder, parameterKey = "&extid=", parameterValue = params.drmHardwareId)
      appendParam(builder = fullUrlBuilder, parameterKey = "&mc=", parameterValue = getMcValue(params))
      appendParam(builder = fullUrlBuilder, parameterKey = "&vp=", parameterValue = getVpValue(params))
      // Fields 1 and 2 are always written. A null content, dreId or vendorId drops that numbered
      // field.
      fullUrlBuilder.append("&custom=1=${params.adsPlace.adType};")
      fullUrlBuilder.append("2=${params.deviceOsType};")
      appendParam(builder = fullUrlBuilder, parameterKey = "3=", parameterValue = params.content, suffix = ";")
      appendParam(builder = fullUrlBuilder, parameterKey = "4=", parameterValue = DEFAULT_GENRE_PARAM, suffix = ";")
      // With no device type, field 5 carries the same "default" text as field 4.
      val deviceType: String = params.mobileDeviceType?.value ?: DEFAULT_GENRE_PARAM
      appendParam(builder = fullUrlBuilder, parameterKey = "5=", parameterValue = deviceType, suffix = ";")
      appendParam(builder = fullUrlBuilder, parameterKey = "6=", parameterValue = params.dreId, suffix = ";")
      appendParam(builder = fullUrlBuilder, parameterKey = "9=", parameterValue = params.vendorId, suffix = ";")
      fullUrlBuilder.toString()
    } else {
      null
    }
  }
}
