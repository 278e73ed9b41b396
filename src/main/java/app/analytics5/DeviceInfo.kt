/*
 * Holds device fields for each client; defaults are no device type, Build's model and release, and
 * Android.
 */
package app.analytics5

import android.os.Build
import tv.garritra.providence.events_proto.EventServerOuterClass

data class DeviceInfo(
    val deviceType: EventServerOuterClass.DeviceTypeCode = EventServerOuterClass.DeviceTypeCode.DT_NONE,
    val deviceModel: String = Build.MODEL,
    val osName: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE
)
