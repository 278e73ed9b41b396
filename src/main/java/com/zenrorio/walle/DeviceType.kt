package com.zenrorio.walle

/**
 * The kind of device; its ordinal is what start receives.
 */
enum class DeviceType {
    DT_UNKNOWN,
    DT_ANDROID,
    DT_ANDROID_TV
}
