/*
 * Lists the two device kinds, each paired with a lowercase string value.
 */
package com.zenrorio.android.ads

enum class MobileAdsDevice(val value: String) {
    PHONE("phone"),
    TABLET("tablet");
}
