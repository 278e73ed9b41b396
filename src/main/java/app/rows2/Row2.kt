package app.rows2

/** A row of a screen: its place, its title and its items. */
interface Row2 {
    val position: Int
    val name: String?
    val items: List<*>?
}
