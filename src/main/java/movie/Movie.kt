package movie

/** An episode's identity and ISO duration, as tvod.ItemInfo's callers read them. */
interface Movie {
    val id: String
    val duration: String?
}
