/*
 * Sealed set of list row models, each wrapping episodes or seasons and, for the focusable rows,
 * which entry to focus.
 */
package app.melnenia

import com.zenrorio.serials.contentcard.model.season.Season
import tvod.TvodItem

sealed class ContentItem2 {

    data class HeaderEpisodeItem(
        val episodes: List<TvodItem>
    ): ContentItem2()


    data class EpisodeItem(
        val episodes: List<TvodItem?>,
        val idToFocus: Int? = null
    ): ContentItem2()



    data class SeasonItem(
        val seasons: List<Season?>,
        val indexToFocus: Int
    ): ContentItem2()
}
