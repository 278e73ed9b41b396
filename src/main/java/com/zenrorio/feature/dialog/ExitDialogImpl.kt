/*
 * Builds a fresh confirm/cancel dialog on every call and keeps no reference to it, so a caller
 * cannot dismiss it afterwards. The immersive flag is added only for one vendor value, before the
 * dialog is shown.
 */
package com.zenrorio.feature.dialog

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

class ExitDialogImpl : ExitDialog, KoinComponent {
    private val platformVendorProvider: PlatformVendorProvider by inject()

    override fun createExitDialog(context: Context, text: String, actionOnConfirm: () -> Unit) {
        val dialog = Dialog(context).apply {
            setContentView(R.layout.basic_dialog)
            // An empty text leaves the layout's default description in place.
            if (text.isNotEmpty()) {
                findViewById<TextView>(R.id.description).apply { this.text = text }
            }
            setOnCancelListener {
                it.dismiss()
            }
            findViewById<View>(R.id.ok).setOnClickListener {
                // The dialog is dismissed first, so actionOnConfirm runs after it has closed.
                dismiss()
                actionOnConfirm.invoke()
            }
            // Cancel only closes the dialog; actionOnConfirm is not called.
            findViewById<View>(R.id.cancel).setOnClickListener {
                dismiss()
            }
        }
        if (platformVendorProvider.vendor == Vendor.Sber) {
            dialog.window?.run {
                addImmerviveFlagForDecorView()
            }
        }
        dialog.show()
    }
}
