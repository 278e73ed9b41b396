/*
 * Holds the device and app values used for URL macros, with defaults taken from android.os.Build.
 */
package vitrine.player

import android.os.Build

data class PlatformDeviceInfo(
    val applicationId: String,
    val manufacturer: String = Build.MANUFACTURER,
    val model: String = Build.MODEL,
    val osName: String = "android",
    val osVersion: String = Build.VERSION.RELEASE,
    val playerInfo: PlayerInfo
)
