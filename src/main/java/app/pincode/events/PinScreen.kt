package app.pincode.events

/**
 * The screen a PIN prompt is shown on; id is the code the screen events report.
 */
enum class PinScreen(val id: Int) {
    VOD_SCREEN(1),
    IPTV_SCREEN(2),
    SETTINGS_SCREEN(3),
    SET_PIN_SCREEN(4),
    AUTH_SCREEN(5),
}
