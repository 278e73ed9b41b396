package com.zenrorio.feature.profile.model

/**
 * Enum describing the current state of the exit button.
 *
 * States:
 * - ENABLED_VISIBLE: the button is visible and enabled.
 * - DISABLED_VISIBLE: the button is visible but disabled.
 * - INVISIBLE: the button is hidden.
 */
enum class ExitButtonState {
    ENABLED_VISIBLE,
    DISABLED_VISIBLE,
    INVISIBLE
}
