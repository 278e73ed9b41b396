/*
 * Carries the dialog's text, buttons, result key and cancelability through fragment arguments.
 */
package com.zenrorio.feature.dialog

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BasicDialogPayload(
    val title: String?,
    val description: String?,
    val requestKey: String,
    val buttonsConfig: List<BasicDialogFragment.Companion.ButtonsConfig>,
    val isCancellable: Boolean
) : Parcelable {

    /**
     * Declaration order sets the order showWithPriority compares.
     */
    enum class Priority {
        LOW,
        MIDDLE,
        HIGH
    }

}
