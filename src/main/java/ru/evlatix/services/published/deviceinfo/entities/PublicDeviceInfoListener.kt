package ru.evlatix.services.published.deviceinfo.entities

/**
 * Gets the device info each time the service reports it.
 */
interface PublicDeviceInfoListener {
    fun onPublicDeviceInfo(publicDeviceInfo: PublicDeviceInfo)
}
