/*
 * Contract for showing and closing an error dialog; the message defaults to empty.
 */
package com.zenrorio.feature.dialog

import android.content.Context

interface ErrorActivateDialog {
    fun showErrorDialog(exceptionMessage: String = "", context: Context)
    fun closeErrorDialog()
}
