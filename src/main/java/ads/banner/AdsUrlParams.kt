/*
 * Carries the inputs to AdsUrlBuilder.buildUrl; place and OS type are required, and null optional
 * fields are omitted or defaulted.
 */
package ads.banner

internal data class AdsUrlParams(
  val adsPlace: BannerType,
  val deviceOsType: String,
  var drmHardwareId: String? = null,
  var cinemaAdsCount: String? = null,
  var content: String? = null,
  var mobileDeviceType: DeviceType2? = null,
  var dreId: String? = null,
  var videoStreamParam: String? = null,
  var vendorId: String? = null,
)
