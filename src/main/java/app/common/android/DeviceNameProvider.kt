/*
 * Builds a device name from manufacturer and model without repeating the manufacturer, falling
 * back to the default when empty.
 */
package app.common.android

class DeviceNameProvider(
    private val defaultDeviceName: String,
    private val model: String,
    private val manufacturer: String,
) : com.zenrorio.tools.helpers.DeviceNameProvider {

    override fun getDeviceName(): String {
        // The prefix check is case-sensitive, so "acme" with "Acme X1" gives "acme Acme X1".
        val name = if (model.startsWith(manufacturer)) {
            model
        } else {
            "$manufacturer $model"
        }
        return name.takeIf { it.isNotEmpty() } ?: defaultDeviceName
    }
}
