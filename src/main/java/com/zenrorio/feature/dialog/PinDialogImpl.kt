/*
 * Shows modal dialogs for entering, setting and dropping a four-digit parental PIN. Each dialog is
 * a plain Dialog built from a layout and kept in the single dialog field, so opening a new one
 * dismisses the previous one. The entry dialog checks the digits against
 * settingsRepository.currentPin as soon as four are typed. The set dialog enables OK only when
 * both fields hold four digits, and on a match it stores the PIN in settings and the database.
 * showChangePinDialog chains the two: when a PIN exists it asks for it first.
 */
package com.zenrorio.feature.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.R
import com.zenrorio.adaptation.PlatformVendorProvider
import com.zenrorio.database.AppDatabase
import com.zenrorio.feature.dialog.PinDialog.DropPinListener
import com.zenrorio.feature.dialog.PinDialog.OnPinListener
import com.zenrorio.feature.firebase.FirebaseHelper
import com.zenrorio.feature.firebase.FirebaseHelperImpl
import com.zenrorio.feature.tvguide.parental.ParentalControlCheckHelper
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.settings.model.Vendor
import com.zenrorio.tools.extensions.addImmerviveFlagForDecorView
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.tools.utils.hideKeyboard
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PinDialogImpl : PinDialog, KoinComponent {

    /**
     * Holds the dialog shown last, so each show method and dismiss() can close it and only one PIN
     * dialog stays on screen.
     */
    private var dialog: Dialog? = null

    private val platformVendorProvider: PlatformVendorProvider by inject()

    private val settingsRepository: SettingsRepository by inject()

    private val appDatabase: AppDatabase by inject()

    private fun createPinDialog(context: Context, isEnterPin: Boolean, onPinListener: OnPinListener?) {
        // Entry needs both an existing PIN and a listener; for example showCheckPinDialog(context,
        // null) with an active PIN opens the set dialog instead.
        if (isEnterPin && onPinListener != null) {
            FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_PIN_DIALOG_SHOWN.event)
            showEnterPinDialog(context, onPinListener)
        } else {
            showSetPinDialog(context, onPinListener)
        }
    }

    private fun isPinExists(): Boolean {
        // A PIN counts only when it is flagged active and a value is stored; a stored but inactive
        // PIN gives false.
        return settingsRepository.isPinActive && settingsRepository.currentPin != null
    }

    private fun showEnterPinDialog(context: Context, onPinListener: OnPinListener) {
        dialog?.dismiss()
        val pinDialog = Dialog(context)
        pinDialog.setCancelable(true)
        pinDialog.setContentView(R.layout.dialog_enter_pin)
        pinDialog.findViewById<Button>(R.id.btn_cancel).setOnClickListener { pinDialog.cancel() }
        val text = pinDialog.findViewById<TextInputEditText>(R.id.pin)
        text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val layout = pinDialog.findViewById<TextInputLayout>(R.id.text_pin_layout)
        text.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Runs on every edit, so any earlier wrong-PIN message disappears once the user
                // types again.
                layout.error = null
                // The check fires only at exactly four characters; for example, typing 1234
                // against a stored 1234 succeeds, while 1235 clears the field and shows the error.
                if (text.length() == 4) {
                    val currentPin = settingsRepository.currentPin
                    if (text.text.toString() == currentPin) {
                        // Dismissing does not trigger the cancel listener, so a correct PIN
                        // reports success only, never onPinFailed.
                        pinDialog.dismiss()
                        onPinListener.onPinSuccessfull()
                        FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_ACCEPTED.event)
                    } else {
                        // Clearing the field re-enters afterTextChanged, which nulls the error, so
                        // the error must be set after this line to stay visible.
                        text.setText("")
                        layout.error = ResourceHelper.getString(R.string.err_dialog_enter_pin_wrongpin)
                        FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_DECLINED.event)
                    }
                }
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        // Reached through the Cancel button or the back key; it reports failure and logs the user
        // cancel.
        pinDialog.setOnCancelListener {
            onPinListener.onPinFailed()
            FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventAgeLimit.PLAYER_TV_CONFIRM_USER_CANCELED.event)
        }
        pinDialog.create()

        if (platformVendorProvider.vendor == Vendor.Sber) {
            val window = pinDialog.window
            if (null != window) {
                window.addImmerviveFlagForDecorView()
            }
        }

        pinDialog.show()
        // Stored only after show(), replacing the reference to any dialog dismissed above.
        dialog = pinDialog
    }

    private fun showSetPinDialog(context: Context, onPinListener: OnPinListener?) {
        dialog?.dismiss()
        val pinDialog = Dialog(context)
        pinDialog.setCancelable(true)
        pinDialog.setContentView(R.layout.dialog_change_pin)
        val text = pinDialog.findViewById<TextInputEditText>(R.id.pin)
        text.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val repeatPinText = pinDialog.findViewById<TextInputEditText>(R.id.repeat_pin)
        repeatPinText.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        val button = pinDialog.findViewById<Button>(R.id.btn_ok)
        val cancelButton = pinDialog.findViewById<Button>(R.id.btn_cancel).apply {
            setOnClickListener { pinDialog.cancel() }
        }

        // Until both fields hold four digits, moving down from the repeat field lands on Cancel;
        // updateBtnOkActiveState later redirects it to OK.
        repeatPinText.nextFocusDownId = cancelButton.id
        // Pointing Cancel's right focus at itself stops focus moving right onto a disabled OK.
        cancelButton.nextFocusRightId = cancelButton.id

        val repeatPinLayout = pinDialog.findViewById<TextInputLayout>(R.id.text_repeat_pin_layout)
        val pinLayout = pinDialog.findViewById<TextInputLayout>(R.id.text_pin_layout)

        text.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // The focus target is the repeat field, so finishing four digits in the first
                // field moves focus to the second.
                onPinInputChanged(pinLayout, repeatPinLayout, text, repeatPinText, button, cancelButton, text, repeatPinText)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        repeatPinText.addTextChangedListener(object : TextWatcher {

            override fun afterTextChanged(s: Editable?) {
                // Here the target is OK, which can take focus only after updateBtnOkActiveState
                // has made it focusable.
                onPinInputChanged(pinLayout, repeatPinLayout, text, repeatPinText, button, cancelButton, repeatPinText, button)
            }

            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        // When focus reaches OK, the keyboard opened for the repeat field is hidden.
        button.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                repeatPinText.hideKeyboard()
            }
        }

        button.setOnClickListener {
            // OK is only clickable once both fields hold four digits, so this compares the digits;
            // for example, 1234 and 1243 show the mismatch error and keep the dialog open.
            if (text.text.toString() == repeatPinText.text.toString()) {
                FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_CHANGED.event)
                // The new PIN is written to settings and to the current profile in the database;
                // the isPinActive flag is not changed here.
                settingsRepository.currentPin = text.text.toString()
                appDatabase.updatecurrentProfilePin(text.text.toString())
                onPinListener?.onPinSuccessfull()
                pinDialog.dismiss()
            } else {
                repeatPinLayout.error = ResourceHelper.getString(R.string.err_dialog_newpin_diffcodes)
            }
        }
        // Cancelling the set dialog reports failure to the listener, if there is one.
        pinDialog.setOnCancelListener { onPinListener?.onPinFailed() }
        pinDialog.create()

        if (platformVendorProvider.vendor == Vendor.Sber) {
            val window = pinDialog.window
            if (null != window) {
                window.addImmerviveFlagForDecorView()
            }
        }

        pinDialog.show()
        dialog = pinDialog
    }

    // Clears errors and moves focus on once the edited field holds four digits
    private fun onPinInputChanged(
        layout: TextInputLayout,
        repeatPinLayout: TextInputLayout,
        text: TextInputEditText,
        repeatPinText: EditText,
        button: Button,
        cancelButton: Button,
        editedText: EditText,
        view: View
    ) {
        // Runs first, so OK's enabled and focus state matches the new lengths before any focus
        // move is queued.
        updateBtnOkActiveState(text, repeatPinText, button, cancelButton)
        layout.error = null
        repeatPinLayout.error = null
        if (editedText.text?.length == 4) {
            // Focus moves 100 ms later through the view's message queue, not inside the text
            // watcher call.
            view.postDelayed({ view.requestFocus(View.FOCUS_DOWN) }, 100)
        }
    }

    private fun updateBtnOkActiveState(text: TextInputEditText, repeatPinText: EditText, button: Button, cancelButton: Button) {
        // Only lengths are compared; 1234 and 5678 enable OK, and the digits are matched in the
        // click handler.
        val isPinsEqual = text.length() == repeatPinText.length() && text.length() == 4
        button.isEnabled = isPinsEqual
        button.isClickable = isPinsEqual
        button.isFocusable = isPinsEqual
        button.isFocusableInTouchMode = isPinsEqual
        // Down from the repeat field and right from Cancel go to OK only while it is enabled;
        // otherwise both stay on Cancel.
        if (!isPinsEqual) {
            repeatPinText.nextFocusDownId = cancelButton.id
            cancelButton.nextFocusRightId = cancelButton.id
        } else {
            repeatPinText.nextFocusDownId = button.id
            cancelButton.nextFocusRightId = button.id
        }
    }

    override fun dismiss() {
        dialog?.dismiss()
    }

    /**
     * With no listener given, a correct existing PIN resets the parental check timer and then
     * opens the set dialog without a listener.
     */
    override fun showChangePinDialog(context: Context, listener: OnPinListener?) {
        createPinDialog(
            context, isPinExists(),
            listener ?: object : OnPinListener {
                override fun onPinSuccessfull() {
                    ParentalControlCheckHelper.dropTimerBeforeCheck()
                    createPinDialog(context, false, null)
                }
                override fun onPinFailed() {}
            }
        )
    }

    override fun showCheckPinDialog(context: Context, listener: OnPinListener?) {
        // Uses the same routing as the change dialog but passes the caller's listener through
        // unchanged.
        createPinDialog(context, isPinExists(), listener)
    }

    override fun showDropPinDialog(context: Context, listener: DropPinListener) {
        FirebaseHelperImpl.instance.getMessageBuilder().sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DROP_ATTEMPT.event)
        dialog?.dismiss()
        val pinDialog = Dialog(context)
        pinDialog.setCancelable(true)
        pinDialog.setContentView(R.layout.dialog_drop_pin)
        // Makes sure only one callback is reported: OK and cancel set the flag before the dismiss
        // listener runs, so it skips onPinDropCanceled.
        var isDropHandled = false

        pinDialog.findViewById<View>(R.id.btn_ok).setOnClickListener {
            isDropHandled = true
            listener.onPinDrop()
            pinDialog.dismiss()
        }
        // The Cancel button dismisses rather than cancels, so its onPinDropCanceled comes from the
        // dismiss listener with the flag still false.
        pinDialog.findViewById<View>(R.id.btn_cancel).setOnClickListener { pinDialog.dismiss() }
        pinDialog.setOnDismissListener { if (!isDropHandled) listener.onPinDropCanceled() }
        // The back key cancels the dialog, which then also dismisses it; the flag set here stops a
        // second onPinDropCanceled.
        pinDialog.setOnCancelListener {
            isDropHandled = true
            listener.onPinDropCanceled()
        }
        pinDialog.create()

        if (platformVendorProvider.vendor == Vendor.Sber) {
            val window = pinDialog.window
            if (null != window) {
                window.addImmerviveFlagForDecorView()
            }
        }

        pinDialog.show()
        dialog = pinDialog
    }

}
