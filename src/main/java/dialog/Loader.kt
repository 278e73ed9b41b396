package dialog

import android.content.Context

/**
 * The message dialog as the guided steps call it: a description with an OK action, or a plain
 * message. app.dialog2.MessageDialog is the one the app builds.
 */
interface Loader {

    fun show(
        description: String,
        context: Context,
        okAction: (() -> Unit)? = null,
        cancelable: Boolean = true,
        okButtonText: String? = null,
        title: String? = null,
    )

    fun showMessage(message: String, context: Context)
}
