package movie

/** An episode's ISO duration and cover image, as tvod.ItemInfo's callers read them. */
interface Movie {
    val duration: String?
    val coverUrl: String?
}
