/*
 * Contract for a confirm dialog that runs a callback when the user confirms.
 */
package com.zenrorio.feature.dialog

import android.content.Context

interface ExitDialog {
    fun createExitDialog(context: Context, text: String, actionOnConfirm: () -> Unit)
}
