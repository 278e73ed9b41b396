/*
 * Device description whose defaults come from Build; deviceType is DT_NONE unless a value is
 * passed in.
 */
package com.zenrorio.proto

import android.os.Build

import tv.garritra.providence.events_proto.EventServerOuterClass

data class DeviceInfo(
    val deviceType: EventServerOuterClass.DeviceTypeCode = EventServerOuterClass.DeviceTypeCode.DT_NONE,
    val deviceModel: String = Build.MODEL,
    val osName: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE
)
