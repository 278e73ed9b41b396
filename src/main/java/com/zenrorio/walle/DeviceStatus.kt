package com.zenrorio.walle

/**
 * The state of a device in the account's domain.
 */
enum class DeviceStatus {
    DS_UNKNOWN,
    DS_ACTIVE,
    DS_LOCKED
}
