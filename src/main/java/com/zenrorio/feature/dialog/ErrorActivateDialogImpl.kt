/*
 * Builds and shows a two-button error dialog and keeps the last one in a field, so each new call
 * or closeErrorDialog dismisses the previous dialog. The description starts as the msg_err_nogsop
 * string and is replaced by exceptionMessage when that is non-empty. The window gets
 * addImmerviveFlagForDecorView only for one vendor value, and this happens after the content is
 * built and before show.
 */
package com.zenrorio.feature.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorActivateDialogImpl : ErrorActivateDialog, KoinComponent {

    /**
     * Holds the last dialog built; it is null until the first show and stays set after dismissal.
     */
    private var dialog: Dialog? = null
    private val platformVendorProvider: PlatformVendorProvider by inject()

    override fun closeErrorDialog() {
        dialog?.dismiss()
    }

    override fun showErrorDialog(exceptionMessage: String, context: Context) {
        //We won't show multiple Error Dialogs at the same time
        dialog?.dismiss()
        dialog = Dialog(context).apply {
            setContentView(R.layout.basic_dialog_two_action_with_title)
            findViewById<TextView>(R.id.description)?.apply {
                text = context.resources.getText(R.string.msg_err_nogsop)
            }
            val clickListener = View.OnClickListener { view ->
                when (view.id) {
                    R.id.positive -> { dismiss() }
                    // Dismisses and then finishes the host, so context must be an Activity or the
                    // cast throws.
                    R.id.negative -> {
                        dismiss()
                        (context as Activity).finish()
                    }
                }
            }
            findViewById<View>(R.id.positive).setOnClickListener(clickListener)
            findViewById<View>(R.id.negative).setOnClickListener(clickListener)

            setOnCancelListener {
                it.dismiss()
            }
            if (exceptionMessage.isNotEmpty()) {
                findViewById<TextView>(R.id.description)?.apply {
                    text = exceptionMessage
                }
            }
        }
        // Runs after the content view is set and before show.
        if (platformVendorProvider.vendor == Vendor.Sber) {
            dialog?.window?.run {
                addImmerviveFlagForDecorView()
            }
        }
        dialog?.show()
    }
}
