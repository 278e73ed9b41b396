/*
 * Shows a configurable error dialog and keeps it in one field, so each new show dismisses the
 * previous dialog and closeErrorDialog or isShowing act on the latest one. The short overload
 * passes isAllConnectionOffline as true, so only the exception message or the layout's own text
 * appears. Layout, description, title, button handlers and labels, and cancellability are all set
 * before the vendor check and show.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import com.zenrorio.tools.utils.setExist
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ErrorDialogImpl : ErrorDialog, KoinComponent {
    private var dialog : Dialog? = null
    private val platformVendorProvider: PlatformVendorProvider by inject()

    override fun closeErrorDialog() {
        dialog?.dismiss()
    }

    override fun isShowing() : Boolean {
        // Returns false when no dialog has been built yet.
        return dialog?.isShowing ?: false
    }

    override fun showErrorDialog(exceptionMessage: String, context: Context) {
        // With an empty message, the description keeps the layout's own text because neither
        // branch below sets it.
        showErrorDialog(exceptionMessage, true, context)
    }

    override fun showErrorDialog(exceptionMessage: String, isAllConnectionOffline: Boolean, context: Context,
                                 okAction: (() -> Unit)?,isCancellable: Boolean,btnText : String?,
                                 titleMessage: String?,
                                 isSingleAction: Boolean,
                                 negativeAction: (() -> Unit)?,
                                 negativeBtnText: String?) {
        //We won't show multiple Error Dialogs at the same time
        dialog?.dismiss()

        dialog = Dialog(context).apply {
            setContentView(
                isSingleAction.then(
                    R.layout.basic_dialog_one_action,
                    R.layout.basic_dialog_two_action
                )
            )
            // This sets the default text for the connection case. A non-empty exceptionMessage
            // below overrides it, so passing false with "Boom" shows Boom.
            if (!isAllConnectionOffline) {
                findViewById<TextView>(R.id.description)?.apply {
                    text = context.resources.getText(R.string.msg_err_nogsop)
                }
            }

            setOnCancelListener {
                it.dismiss()
            }
            if (exceptionMessage.isNotEmpty()) {
                findViewById<TextView>(R.id.description)?.apply {
                    text = exceptionMessage
                }
            }
            // A null titleMessage hides the title view through setExist(false); any non-null
            // value, even an empty one, shows it.
            findViewById<TextView>(R.id.titleTv)?.apply {
                 titleMessage?.let {
                     setExist(true)
                     text = titleMessage
                 } ?: setExist(false)

            }

            findViewById<Button>(R.id.positive)?.apply {
                // The caller's action runs before the dialog is dismissed, and the negative button
                // works the same way.
                setOnClickListener {
                    okAction?.invoke()
                    dismiss()
                }
            }

            findViewById<Button>(R.id.negative)?.apply {
                setOnClickListener {
                    negativeAction?.invoke()
                    dismiss()
                }
            }

            btnText?.let {
                findViewById<Button>(R.id.positive).text = btnText
            }

            negativeBtnText?.let{
                findViewById<Button>(R.id.negative)?.apply {
                    text = negativeBtnText
                }
            }
            // With false, back presses and outside taps no longer cancel the dialog, so only the
            // buttons close it.
            this.setCancelable(isCancellable)
        }
        if (platformVendorProvider.vendor == Vendor.Sber) {
            dialog?.window?.run {
                addImmerviveFlagForDecorView()
            }
        }
        dialog?.show()
    }



}
