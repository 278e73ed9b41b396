/*
 * Declares a single method returning a device name as a string.
 */
package com.zenrorio.tools.helpers

interface DeviceNameProvider {
    fun getDeviceName(): String
}
