package app.vod.series

import com.zenrorio.serials.contentcard.model.season.Season
import metadata.CommonVodMetadata

/** A serial whose episodes are grouped in seasons. */
interface Series : CommonVodMetadata {
    var seasons: List<Season>?
    val serialTitle: String
    val serialDescription: String
    val slug: String
    val seasonCount: String
}
