package app.dialog2

import android.content.Context

/**
 * A message dialog that its owner shows, checks and dismisses; MessageDialog is the one that the
 * app builds. Only the newest dialog is tracked.
 */
interface DialogBuilder {

    fun isShowing(): Boolean

    fun show(exceptionMessage: String, context: Context)

    fun show(
        exceptionMessage: String,
        useDefaultMessage: Boolean,
        context: Context,
        positiveAction: (() -> Unit)? = null,
        isDismissable: Boolean = true,
        positiveButtonText: String? = null,
        titleStr: String? = null,
        dialogType: DialogType = DialogType.SINGLE_DIALOG,
        actionOnNegative: (() -> Unit)? = null,
        noButtonText: String? = null,
        cancelAction: (() -> Unit)? = null
    )

    fun dismiss()
}
