package metadata

/** An episode's images: the poster first, the cover as fallback (tvod.ItemInfo's callers). */
interface CommonVodMetadata {
    val posterUrl: String
    val coverUrl: String?
}
