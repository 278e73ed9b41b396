package app.channels.tvgrid

/** Told by the guide's adapters which column took the focus, with the focused item's data. */
interface TvGridFocusListener {
    fun showSection(section: TvGridSection, vararg args: Any?)
}
