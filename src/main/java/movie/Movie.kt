package movie

/** An episode's ISO duration, cover image, age rating and smoking flag, as tvod.ItemInfo's callers read them. */
interface Movie {
    val duration: String?
    val coverUrl: String?
    val ageRating: Int
    val isSmoking: Boolean
}
