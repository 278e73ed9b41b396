package genre

/** A genre's own attributes: its id as text, its poster and its name. */
interface GenreInfo {
    val strId: String
    val posterUrl: String?
    val name: String
}
