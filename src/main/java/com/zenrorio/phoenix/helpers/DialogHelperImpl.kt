/*
 * Builds each dialog from a layout, wires its views, then shows it, and reports the outcome to the
 * caller's listener. An entered PIN is checked after every edit once four characters are typed,
 * while a new PIN is checked only when OK is pressed. Cancelling either PIN dialog, by its cancel
 * button or by back, reports onPinFailed. The login/logout dialog just dismisses and reports the
 * chosen action.
 */
package com.zenrorio.phoenix.helpers

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.zenrorio.phoenix.App
import com.zenrorio.tricoloronline.R

/**
 * Phoenix's PIN and profile dialogs (App.dialogHelper). The PIN is the settings' current PIN;
 * a new one is kept in the settings and in the current profile.
 */
class DialogHelperImpl : DialogHelper {

    override fun showEnterPinDialog(context: Context, onPinListener: DialogHelper.OnPinListener) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_enter_pin)
        dialog.requireViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.cancel() }
        val pin = dialog.requireViewById<EditText>(R.id.pin)
        val layout = dialog.requireViewById<TextInputLayout>(R.id.text_pin_layout)
        pin.addTextChangedListener(afterChanged {
            // The check runs after every edit but acts only at length 4. For example, a wrong
            // fourth digit clears the field, which fires this watcher again at length 0 and does
            // nothing, and the wrong-PIN error stays.
            if (pin.length() == 4) {
                if (pin.text.toString() == App.settingsRepository.currentPin) {
                    // dismiss, not cancel, is used so the cancel listener's onPinFailed does not
                    // also fire on success.
                    dialog.dismiss()
                    onPinListener.onPinSuccessfull()
                } else {
                    pin.setText("")
                    layout.error = context.getString(R.string.err_dialog_enter_pin_wrongpin)
                }
            }
        })
        dialog.setOnCancelListener { onPinListener.onPinFailed() }
        dialog.show()
    }

    override fun showSetPinDialog(context: Context, onPinListener: DialogHelper.OnPinListener?) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.dialog_change_pin)
        dialog.requireViewById<Button>(R.id.btn_cancel).setOnClickListener { dialog.cancel() }
        val pin = dialog.requireViewById<EditText>(R.id.pin)
        val repeatPin = dialog.requireViewById<EditText>(R.id.repeat_pin)
        dialog.requireViewById<Button>(R.id.btn_ok).setOnClickListener {
            val newPin = pin.text.toString()
            // Both fields must match and be exactly four characters. For example, "123" typed
            // twice matches but still gets the different-codes error.
            if (newPin.length == 4 && newPin == repeatPin.text.toString()) {
                // The settings are written first, then the current profile in the database.
                // showEnterPinDialog compares against the settings' PIN, so the new PIN works
                // there at once.
                App.settingsRepository.currentPin = newPin
                App.appDatabase.updatecurrentProfilePin(newPin)
                dialog.dismiss()
                // The listener is nullable here, unlike in showEnterPinDialog, so success without
                // a listener only closes the dialog.
                onPinListener?.onPinSuccessfull()
            } else {
                dialog.requireViewById<TextInputLayout>(R.id.text_repeat_pin_layout).error =
                        context.getString(R.string.err_dialog_newpin_diffcodes)
            }
        }
        // With no listener, a cancel only closes the dialog.
        dialog.setOnCancelListener { onPinListener?.onPinFailed() }
        dialog.show()
    }

    override fun showLoginLogoutDialog(context: Context, text: String, loginLogoutListener: DialogHelper.LoginLogoutListener) {
        val dialog = Dialog(context)
        dialog.setContentView(R.layout.basic_dialog_two_action)
        dialog.requireViewById<TextView>(R.id.description).text = text
        dialog.requireViewById<Button>(R.id.positive).apply {
            setText(R.string.action_logout)
            // The dialog is dismissed before the callback, so it is gone when the listener acts
            // and no cancel is reported.
            setOnClickListener { dialog.dismiss(); loginLogoutListener.onShouldLogoutClicked() }
        }
        dialog.requireViewById<Button>(R.id.negative).apply {
            setText(R.string.action_login)
            setOnClickListener { dialog.dismiss(); loginLogoutListener.onShouldLoginClicked() }
        }
        dialog.show()
    }

    /**
     * Only afterTextChanged forwards to action. The other two TextWatcher callbacks do nothing.
     */
    private fun afterChanged(action: () -> Unit) = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = action()
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }
}
