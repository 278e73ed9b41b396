/*
 * Lists the dialog kinds ParentalControlViewModel requests, one for each parental-control button.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

enum class PinDialogType {
    SWITCH_PIN,
    CHANGE_PIN,
    DROP_PIN,
}
