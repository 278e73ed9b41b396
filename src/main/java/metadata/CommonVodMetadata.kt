package metadata

/** The id and poster of a VOD item (episodes of tvod.ItemInfo, serials of app.melnenia.MelneNiaItem). */
interface CommonVodMetadata {
    val id: String
    val posterUrl: String
}
