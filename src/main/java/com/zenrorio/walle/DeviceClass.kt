package com.zenrorio.walle

/**
 * The class of a device in the account's domain.
 */
enum class DeviceClass {
    DC_UNKNOWN,
    DC_STB,
    DC_OTT
}
