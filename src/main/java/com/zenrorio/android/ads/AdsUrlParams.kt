/*
 * Carries ads request parameters: placement and OS type are fixed at construction, while every
 * other field is mutable and starts null.
 */
package com.zenrorio.android.ads

data class AdsUrlParams(
    val adsPlace: AdsPlace,
    val deviceOsType: String,
    var drmHardwareId: String? = null,
    var cinemaAdsCount: String? = null,
    var content: String? = null,
    var mobileDeviceType: MobileAdsDevice? = null,
    var dreId: String? = null,
    var videoStreamParam: String? = null,
    var vendorId: String? = null,

)
