/*
 * Contract for an error dialog with a short overload and a fully configurable one covering texts,
 * actions, cancellability and layout.
 */
package com.zenrorio.feature.dialog

import android.content.Context
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

interface ErrorDialog {
    fun showErrorDialog(exceptionMessage: String = "", context: Context)
    fun closeErrorDialog()
    fun isShowing() : Boolean
    /**
     * The title default is read from resources on each call; passing null hides the title.
     */
    fun showErrorDialog(
        exceptionMessage: String = "", isAllConnectionOffline: Boolean = false, context: Context,
        okAction: (() -> Unit)? = null, isCancellable: Boolean = true,
        btnText: String? = null,
        titleMessage: String? = ResourceHelper.getString(R.string.msg_general_error),
        isSingleAction: Boolean = true,
        negativeAction: (() -> Unit)? = null,
        negativeBtnText: String? = null
    )
}
