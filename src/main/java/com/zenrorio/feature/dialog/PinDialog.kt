/*
 * Contract for check, change and drop PIN dialogs that report results through listener callbacks;
 * check and change accept a null listener, while drop requires one.
 */
package com.zenrorio.feature.dialog

import android.content.Context

interface PinDialog {
    fun showCheckPinDialog(context: Context, listener: OnPinListener?)
    fun showChangePinDialog(context: Context, listener: OnPinListener?)
    fun showDropPinDialog(context: Context, listener: DropPinListener)
    fun dismiss()

    interface OnPinListener {
        fun onPinSuccessfull()
        fun onPinFailed()
    }

    interface DropPinListener {
        fun onPinDrop()
        fun onPinDropCanceled()
    }
}
