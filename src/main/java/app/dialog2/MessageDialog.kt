/*
 * Every show variant funnels into the full show method. That method dismisses the previous dialog
 * and builds a new one from a layout chosen by dialog type. It sets the text, title and buttons,
 * then stores the dialog as the current one. isShowing and dismiss act on that stored dialog, so
 * they only reflect the most recent show call. Cancelling runs only cancelAction, while the
 * positive and negative actions run just before their button dismisses the dialog.
 */
package app.dialog2

import com.zenrorio.R
import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import app.device.vendor.DeviceVendorDetector
import app.extensions.setImmersive
import app.ui.ext.isVisible as visible
import com.zenrorio.settings.model.Vendor
import dialog.Loader
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class MessageDialog : DialogBuilder, Loader, KoinComponent {

    /**
     * Most recently built dialog; null until the first show.
     */
    private var dialog: Dialog? = null
    private val vendorSettings: DeviceVendorDetector by inject()

    /**
     * False when nothing has been shown yet.
     */
    override fun isShowing() = dialog?.isShowing ?: false

    /**
     * Forwards with useDefaultMessage true, so the default error text shows whenever description
     * is empty.
     */
    override fun show(
        description: String,
        context: Context,
        okAction: (() -> Unit)?,
        cancelable: Boolean,
        okButtonText: String?,
        title: String?,
    ) = show(description, true, context, okAction, cancelable, okButtonText, title)

    override fun showMessage(message: String, context: Context) = show(message, context)

    override fun show(
        exceptionMessage: String,
        context: Context
    ) {
        // Uses the default text unless a message is given; the other arguments take their declared
        // defaults.
        show(
            exceptionMessage,
            true,
            context
        )
    }

    override fun show(
        exceptionMessage: String,
        useDefaultMessage: Boolean,
        context: Context,
        positiveAction: (() -> Unit)?,
        isDismissable: Boolean,
        positiveButtonText: String?,
        titleStr: String?,
        dialogType: DialogType,
        actionOnNegative: (() -> Unit)?,
        noButtonText: String?,
        cancelAction: (() -> Unit)?
    ) {
        dialog?.dismiss()
        val messageDialog = Dialog(context)
        // SINGLE_DIALOG and TWO_ACTIONS_WITH_ELLIPSIZE have their own layouts; every other type
        // falls back to dialog_two_way_1.
        val layoutFileId = when (dialogType) {
            DialogType.SINGLE_DIALOG -> R.layout.dialog_single
            DialogType.TWO_ACTIONS_WITH_ELLIPSIZE -> R.layout.dialog_two_way_2
            else -> R.layout.dialog_two_way_1
        }
        messageDialog.setContentView(layoutFileId)
        messageDialog.findViewById<TextView>(R.id.text)?.apply {
            // The default text is set only when useDefaultMessage is true; otherwise the layout
            // text stays. A non-empty exceptionMessage replaces either.
            if (useDefaultMessage) {
                text = context.resources.getText(R.string.default_error_msg)
            }
            if (exceptionMessage.isNotEmpty()) {
                text = exceptionMessage
            }
        }

        // Back press or an outside touch reaches this only when isDismissable is true.
        messageDialog.setOnCancelListener {
            cancelAction?.invoke()
        }

        // Title views are optional across the layouts, hence the nullable lookups; a null titleStr
        // hides the title.
        messageDialog.findViewById<TextView?>(R.id.title)?.apply {
            titleStr?.let {
                visible = true
                text = it
            } ?: run {
                visible = false
            }
        }

        // A subtitle, when the layout has one, gets the same titleStr, and a null titleStr leaves
        // it empty.
        messageDialog.findViewById<TextView?>(R.id.subtitle)?.apply {
            text = titleStr
        }

        // The caller's action runs before dismissing; a null action still closes the dialog.
        messageDialog.findViewById<Button?>(R.id.ok_button)?.setOnClickListener {
            positiveAction?.invoke()
            messageDialog.dismiss()
        }

        messageDialog.findViewById<Button?>(R.id.retry_connect_btn)?.setOnClickListener {
            actionOnNegative?.invoke()
            messageDialog.dismiss()
        }

        // This lookup is non-null, so the chosen layout must contain ok_button whenever
        // positiveButtonText is given.
        positiveButtonText?.apply {
            messageDialog.findViewById<Button>(R.id.ok_button).text = this
        }

        noButtonText?.apply {
            messageDialog.findViewById<Button?>(R.id.retry_connect_btn)?.text = this
        }

       // Set before show so back press and outside touches follow isDismissable from the start.
       messageDialog.setCancelable(isDismissable)
        // Stored before show so dismiss and isShowing act on this dialog.
        dialog = messageDialog

        if (vendorSettings.getVendor() is Vendor.Sber) {
           messageDialog.window?.setImmersive()
        }
       messageDialog.show()
    }

    override fun dismiss() {
        dialog?.dismiss()
    }
}
