package vodcontent

/** A genre group of the VOD catalogue: its poster and the addresses of its items. */
interface GenreItem {
    val key: String
    val id: String
    val name: String
    val position: Int
    val posterUrl: String?
    val itemsForMainUrl: String
    val itemsForSerialsUrl: String
    val itemsUrl: String
}
