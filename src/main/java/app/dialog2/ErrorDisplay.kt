package app.dialog2

import android.content.Context

/** Shows an error message over the screen (ErrorDialog). */
interface ErrorDisplay {
    fun showError(exceptionMessage: String, context: Context)
}
