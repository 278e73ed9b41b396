/*
 * Joins manufacturer and model into one device name, e.g. "Google" and "Pixel" give "Google
 * Pixel", unless the model already contains the manufacturer.
 */
package com.zenrorio.tools.helpers

class DeviceNameProviderImpl(private val defaultDeviceName: String, private val model: String, private val manufacturer: String) : DeviceNameProvider {
    override fun getDeviceName(): String {
        val deviceName =  if (model.contains(manufacturer))
            model
        else
            "$manufacturer $model"
        // The joined form always keeps a space, so the default is used only when model and
        // manufacturer are both empty.
        return deviceName.takeIf { it.isNotEmpty() }?:defaultDeviceName
    }
}
