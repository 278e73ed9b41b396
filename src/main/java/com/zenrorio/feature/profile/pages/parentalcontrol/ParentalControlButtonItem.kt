/*
 * Sealed models for the parental control button list. A null subtitle means the adapter hides the
 * subtitle row.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

sealed class ParentalControlButtonItem(
    open val title: String,
    open val subtitle: String?,
    open val isEnabled: Boolean
) {

    /**
     * The subtitle is non-null here, so switch buttons always show a subtitle line.
     */
    data class SwitchControlButton(
        override val title: String,
        override val subtitle: String,
        override val isEnabled: Boolean
    ) : ParentalControlButtonItem(title, subtitle, isEnabled)

    /**
     * The subtitle is fixed to null, so the change PIN and drop PIN buttons render with the
     * subtitle hidden.
     */
    data class ChangePinButton(
        override val title: String,
        override val isEnabled: Boolean
    ) : ParentalControlButtonItem(title, null, isEnabled)

    data class DropPinButton(
        override val title: String,
        override val isEnabled: Boolean
    ) : ParentalControlButtonItem(title, null, isEnabled)
}
