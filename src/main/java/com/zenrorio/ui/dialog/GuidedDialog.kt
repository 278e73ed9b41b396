package com.zenrorio.ui.dialog

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

/**
 * Every implementer gets the same keys unless it overrides them.
 */
interface GuidedDialog {
    val requestKey: String
        get() = "REQUEST_KEY"

    val bundleKey: String
        get() = "BUNDLE_KEY"
}

/**
 * Hands the chosen action's id, under [bundleKey], to the fragment manager's listener for
 * [requestKey] (GuidedStepDialogFactory listens on its child fragments).
 */
fun setFragmentResult(fragment: Fragment, requestKey: String, bundleKey: String, id: Long) =
    fragment.parentFragmentManager.setFragmentResult(requestKey, bundleOf(bundleKey to id))
