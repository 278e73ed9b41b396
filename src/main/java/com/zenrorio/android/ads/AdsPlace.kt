/*
 * Ad placements, each with its custom banner name, bt type code and request endpoint.
 */
package com.zenrorio.android.ads

enum class AdsPlace(val bannerName: String, val bannerType: Int, val requestName: String) {
    VOD_PRE_ROLL("CinemaBanner", 61, "xmerle.cgi"),
    CINEMA_BANNER("CinemaBanner", 54, "rle.cgi"),
    SWITCH_PROGRAM_BANNER("SwitchProgramBanner", 54, "rle.cgi")
}
