package app.ui

/** The header of a pay screen. */
sealed class ScreenHeader {
    data class Info(val title: String, val description: String?) : ScreenHeader()
}
