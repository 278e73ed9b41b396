/*
 * Declares dialogs for entering or setting a PIN and for a login or logout prompt, which report
 * the user's outcome through the OnPinListener or LoginLogoutListener callbacks.
 */
package com.zenrorio.phoenix.helpers

import android.content.Context

interface DialogHelper {

    fun showEnterPinDialog(context: Context, onPinListener: OnPinListener)

    fun showSetPinDialog(context: Context, onPinListener: OnPinListener?)

    fun showLoginLogoutDialog(context: Context, text: String, loginLogoutListener: LoginLogoutListener)

    interface OnPinListener {
        fun onPinSuccessfull()

        fun onPinFailed()
    }

    interface LoginLogoutListener {
        fun onShouldLogoutClicked()

        fun onShouldLoginClicked()
    }
}
