package app.pincode.events

/**
 * The PIN dialog or offer that a PIN statistic comes from; value is the code the event reports.
 */
enum class StatisticSource(val value: Int) {
    VOD_PIN_DIALOG(1),
    IPTV_PIN_DIALOG(2),
    SET_PIN_DIALOG(3),
    REPEAT_PIN_DIALOG(4),
    SET_PIN_OFFER_DIALOG(5),
    RESET_PIN_DIALOG(6),
    AUTH_DIALOG(7),
}
