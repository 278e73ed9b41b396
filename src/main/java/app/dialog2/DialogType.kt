package app.dialog2

/**
 * The layout of a MessageDialog: one button, or two (the second with an ellipsized message).
 */
enum class DialogType {
    SINGLE_DIALOG,
    TWO_ACTIONS,
    TWO_ACTIONS_WITH_ELLIPSIZE
}
