/*
 * Action names for the code activation menu, the activate button and an activation error.
 */
package com.zenrorio.proto.events

object PinEventActions {
    const val PIN_ACTIVATION_ERROR = "CodeActivationError"
    const val PIN_ACTIVATION_BUTTON_PRESSED = "UiActivationButtonPressed"
    const val PIN_ACTIVATION_MENU_PRESSED = "UiCodeActivationMenuPressed"
}
