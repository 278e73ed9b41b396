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

    /**
     * The message with its own text; a negativeText adds the second button, which only closes.
     */
    fun showWithDefaults(context: Context, message: String, positiveAction: (() -> Unit)? = null, negativeText: String? = null) =
        show(message, true, context, positiveAction,
            dialogType = if (negativeText == null) DialogType.SINGLE_DIALOG else DialogType.TWO_ACTIONS, noButtonText = negativeText)
}
