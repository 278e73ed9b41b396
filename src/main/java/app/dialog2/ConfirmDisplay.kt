package app.dialog2

import android.content.Context

/** Asks the viewer to confirm an action (ConfirmDialog); the offer screen's DRM retry calls it as show. */
interface ConfirmDisplay {
    fun showConfirm(context: Context, text: String, actionOnConfirm: () -> Unit)

    fun show(context: Context, text: String, actionOnConfirm: () -> Unit) = showConfirm(context, text, actionOnConfirm)
}
