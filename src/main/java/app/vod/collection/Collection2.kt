package app.vod.collection

import metadata.CommonVodMetadata
import tvod.TvodItem

/** A serial without seasons: its episodes in one list. */
interface Collection2 : CommonVodMetadata {
    val episodes: List<TvodItem>?
    val serialTitle: String
    val serialDescription: String
    val slug: String
    val seasonCount: String
}
