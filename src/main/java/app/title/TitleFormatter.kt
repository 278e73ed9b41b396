/*
 * Defines the title formatting contract: callers pass a position plus an optional season, episode
 * and part, and implementations return the text or null. It fits the generic Mapper by routing map
 * to format.
 */
package app.title

import com.zenrorio.common.Mapper

interface TitleFormatter : Mapper<TitleFormatter.Param, String?> {

    enum class TitlePosition {
        CARD,
        CONTINUE_WATCH
    }

    data class Param(
        val position: TitlePosition,
        val episodeSeason: Int?,
        val episodeNumber: Int?,
        val episodePart: String?,
    )

    /**
     * Returning null lets formatTitle use the film name instead, while an empty string is passed
     * through as it is.
     */
    fun format(value: Param): String?

    override fun map(value: Param): String? = format(value)

    // Falls back to the film name when no title could be built.
    fun formatTitle(
        namePosition: TitlePosition,
        episodeSeason: Int?,
        episodeNumber: Int?,
        episodePart: String?,
        filmName: String,
    ): String = format(
        Param(
            position = namePosition,
            episodeSeason = episodeSeason,
            episodeNumber = episodeNumber,
            episodePart = episodePart
        )
    ) ?: filmName
}
