package com.zenrorio.ui.dialog

/**
 * Every implementer gets the same keys unless it overrides them.
 */
interface GuidedDialog {
    val requestKey: String
        get() = "REQUEST_KEY"

    val bundleKey: String
        get() = "BUNDLE_KEY"
}
