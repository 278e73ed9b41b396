package ru.evlatix.services.published.deviceinfo

import ru.evlatix.services.published.deviceinfo.entities.PublicDeviceInfoListener

/**
 * Device info and public device info listeners are registered separately; remove each with its
 * matching unregister method, or call release to drop them.
 */
interface PublicDeviceInfoManager {

    /**
     * Add listner to device info changes.
     */
    fun registerDeviceInfoListener(listener: PublicDeviceInfoListener)

    /**
     * Unregister listener to device info changes.
     */
    fun unregisterDeviceInfoListener(listener: PublicDeviceInfoListener)

    /**
     * Add listner to public device info changes.
     */
    fun registerPublicDeviceInfoListener(listener: PublicDeviceInfoListener)

    /**
     * Unregister listener to public device info changes.
     */
    fun unregisterPublicDeviceInfoListener(listener: PublicDeviceInfoListener)

    /**
     * Release listeners.
     */
    fun release()
}
