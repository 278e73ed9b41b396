/*
 * Shows an error dialog with a message and two buttons, keeping at most one such dialog per
 * instance. Each call dismisses the previously stored dialog, then builds a new one with the
 * default error text. If a message is given, it replaces that text. The new dialog is stored
 * before it is shown. The retry button closes the dialog and finishes the hosting activity, while
 * the ok button only closes it.
 */
package app.dialog2

import com.zenrorio.R
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import app.device.vendor.DeviceVendorDetector
import app.extensions.setImmersive
import com.zenrorio.settings.model.Vendor
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorDialog : ErrorDisplay, KoinComponent {

    /**
     * Dialog from the last showError call, dismissed at the start of the next call.
     */
    private var errorDialog: Dialog? = null

    private val vendorSettings: DeviceVendorDetector by inject()

    override fun showError(exceptionMessage: String, context: Context) {
        errorDialog?.dismiss()
        // This local shadows the field, so the click listener captures this call's dialog.
        val errorDialog = Dialog(context)
        errorDialog.setContentView(R.layout.dialog_error)

        errorDialog.findViewById<TextView>(R.id.text)?.text = context.resources.getText(R.string.default_error_msg)

        val clickListener = View.OnClickListener { view ->
            val id = view.id
            // Finishing needs the context to be an Activity; any other context makes this cast
            // throw.
            if (id == R.id.retry_connect_btn) {
                errorDialog.dismiss()
                (context as Activity).finish()
            } else if (id == R.id.ok_button) {
                errorDialog.dismiss()
            }
        }

        errorDialog.findViewById<View>(R.id.ok_button).setOnClickListener(clickListener)
        errorDialog.findViewById<View>(R.id.retry_connect_btn).setOnClickListener(clickListener)
        errorDialog.setOnCancelListener { errorDialog.dismiss() }

        // An empty message leaves the default error text set above.
        if (exceptionMessage.isNotEmpty()) {
            errorDialog.findViewById<TextView>(R.id.text)?.text = exceptionMessage
        }

        if (vendorSettings.getVendor() is Vendor.Sber) {
            errorDialog.window?.setImmersive()
        }
        this.errorDialog = errorDialog
        errorDialog.show()
    }
}
