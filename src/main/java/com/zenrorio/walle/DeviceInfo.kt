package com.zenrorio.walle

/**
 * The device as the DRM library names it.
 */
data class DeviceInfo(val name: String)
