/*
 * Builds and shows a yes/no confirmation dialog on each call, running the caller's action only
 * after the yes button dismisses it. Each call creates a fresh dialog that is not stored anywhere.
 * The vendor detector injected through Koin decides whether the window goes immersive before it is
 * shown.
 */
package app.dialog2

import com.zenrorio.R
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import app.device.vendor.DeviceVendorDetector
import app.extensions.setImmersive
import com.zenrorio.settings.model.Vendor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ConfirmDialog : ConfirmDisplay, KoinComponent {

    private val vendorSettings: DeviceVendorDetector by inject()

    override fun showConfirm(
        context: Context,
        text: String,
        actionOnConfirm: () -> Unit
    ) {
        val confirmDialog = Dialog(context)
        confirmDialog.setContentView(R.layout.dialog_confirm)
        // An empty text keeps whatever text the layout already holds.
        if (text.isNotEmpty()) {
            confirmDialog.findViewById<TextView>(R.id.text).text = text
        }
        confirmDialog.setOnCancelListener {
            confirmDialog.dismiss()
        }
        confirmDialog.findViewById<View>(R.id.yes_btn)
            .setOnClickListener {
                // The dialog is dismissed first, so the action runs after the dismiss call.
                confirmDialog.dismiss()
                actionOnConfirm()
            }
        confirmDialog.findViewById<View>(R.id.no_btn)
            .setOnClickListener {
                confirmDialog.dismiss()
            }
        // Immersive mode is applied only for the Sber vendor, and before show so the window opens
        // that way.
        if (vendorSettings.getVendor() is Vendor.Sber) {
            confirmDialog.window?.setImmersive()
        }
        confirmDialog.show()
    }
}
