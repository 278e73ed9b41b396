/*
 * Sealed card item for a series, either a flat episode list or a list of seasons, that delegates
 * its metadata to a wrapped serial. The position to continue from is computed lazily: an index set
 * by setContinueEpisodeId wins, otherwise the playback season and episode ids in vodActionsCache
 * are matched against the lists, and -1 means nothing matched. setContinueEpisodeId and
 * assignPersonsToSeasons read the current lists and cache, so they only have an effect once those
 * have been assigned. Neither subclass includes the continue indices in equals or hashCode.
 */
package app.melnenia

import com.zenrorio.vod.actions.model.VodActions as VodItem
import app.vod.collection.Collection2
import metadata.CommonVodMetadata
import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import app.vod.movie.MovieHolder
import com.zenrorio.serials.contentcard.model.season.Season
import app.vod.series.Series
import com.zenrorio.feature.vod.serials.model.SeriesMelneNia as SeasonAware
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction as EpisodesState
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import tvod.TvodItem

sealed class MelneNiaItem : CommonVodMetadata, ExtraInfoHolder, SeasonAware, MovieHolder {
    /**
     * Supplies the playback ids and actions. While it is null, tvodAction is NONE and the
     * playback-based indices fall back to -1.
     */
    abstract override var vodActionsCache: VodItem?

    abstract fun setContinueEpisodeId(continueEpisodeId: String)
    abstract val episodeId: String?
    abstract val serialTitle: String

    /**
     * Returns NONE when the cache, its actions or the first action is null, and also when the
     * actions list is empty.
     */
    val tvodAction: TvodAction
        get() = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE


    /**
     * Variant with one flat episode list. Its metadata and episodes are read straight from serial
     * on each access.
     */
    class WithoutSeasonItem(
        private val serial: Collection2,
        override var recommendations: ExtraInfo?,
        override var vodActionsCache: VodItem? = null,
        override val persons: List<EpisodesState>?

    ) : MelneNiaItem(), Collection2 {

        /**
         * Once it is set, episodeIndex returns it as is. This includes -1 when the id was not
         * found, and in that case there is no fallback to playback ids. It stays null, and the
         * fallback stays active, if serial had no episodes.
         */
        private var continueEpisodeIndex: Int? = null

        override val episodes: List<TvodItem>? get() = serial.episodes

        override val id: String get() = serial.id
        override val serialTitle: String get() = serial.serialTitle
        override val serialDescription: String get() = serial.serialDescription
        override val slug: String get() = serial.slug
        override val posterUrl: String get() = serial.posterUrl
        override val seasonCount: String get() = serial.seasonCount

        /**
         * Returns the serial's id, not the id of any episode.
         */
        override val episodeId: String get() = serial.id

        /**
         * For example, with episodes [a, b, c] and playbackEpisodeId b, the result is 1. A null
         * episode list or no match gives -1.
         */
        override val episodeIndex: Int get() {
            continueEpisodeIndex?.let { return it }

            return episodes?.indexOfFirst { it.id == vodActionsCache?.playbackEpisodeId } ?: -1
        }

        override fun setContinueEpisodeId(continueEpisodeId: String) {
            continueEpisodeIndex = serial.episodes?.indexOfFirst { it.id == continueEpisodeId }
        }

        /**
         * Every episode gets the same action, the first cached one or NONE. Call it after
         * vodActionsCache is set, or each episode receives NONE.
         */
        fun assignVodActions() {
            serial.episodes?.forEach {
                val action = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE
                it.setAction(action)
            }
        }

        /**
         * The continue index is left out, so two items that differ only in continue position
         * compare equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WithoutSeasonItem) return false

            if (serial != other.serial) return false
            if (recommendations != other.recommendations) return false
            if (vodActionsCache != other.vodActionsCache) return false
            if (persons != other.persons) return false

            return true
        }

        /**
         * Combines the same four fields as equals with the usual 31 multiplier, counting a null
         * field as 0.
         */
        override fun hashCode(): Int {
            var result = serial.hashCode()
            result = 31 * result + (recommendations?.hashCode() ?: 0)
            result = 31 * result + (vodActionsCache?.hashCode() ?: 0)
            result = 31 * result + (persons?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "WithoutSeason(serial=$serial, recommendations=$recommendations, vodActionsCache=$vodActionsCache, persons=${persons})"
        }

    }

    /**
     * Variant whose episodes are grouped into seasons. Here vodActionsCache is not a constructor
     * parameter and starts as null.
     */
    class WithSeasonItem(
        private val serial: Series,
        override var recommendations: ExtraInfo?,
        override var seasons: List<Season>?,
        override val persons: List<EpisodesState>?
    ) : MelneNiaItem(), Series {

        /**
         * Unlike in WithoutSeasonItem, this cache is excluded from equals and hashCode, so
         * replacing it does not change equality.
         */
        override var vodActionsCache: VodItem? = null
        private var continueSeasonIndex: Int? = null
        private var continueEpisodeIndex: Int? = null

        override val id: String get() = serial.id
        override val serialTitle: String get() = serial.serialTitle
        override val serialDescription: String get() = serial.serialDescription
        override val slug: String get() = serial.slug
        override val posterUrl: String get() = serial.posterUrl
        override val seasonCount: String get() = serial.seasonCount
        override val episodeId: String get() = serial.id

        /**
         * Always comes from the cache's playback season and ignores any continue index set by
         * setContinueEpisodeId.
         */
        override val seasonId: String?
            get() = vodActionsCache?.playbackSeasonId

        override val seasonIndex: Int get() = getContinueSeasonIndex()

        override val episodeIndex: Int get() = findContinueEpisodeIndex()

        /**
         * Uses the explicit index when set. Otherwise it searches the episodes of the season at
         * seasonIndex for the playback episode. For example, with seasons [s1, s2], playback
         * season s2 and playback episode e3 in s2's list [e1, e2, e3], the result is 2.
         */
        private fun findContinueEpisodeIndex(): Int {
            val test = tag
            val message = "getContinueSeasonIndex: internalEpisodeIdx: ${continueEpisodeIndex}"

            continueEpisodeIndex?.let { return it }
            if (seasonIndex != -1) {
                return seasons?.get(seasonIndex)?.episodes?.indexOfFirst { it.id == vodActionsCache?.playbackEpisodeId }
                    ?: -1
            }

            return -1
        }

        /**
         * Uses the explicit index when set. Otherwise it gives the position of the playback
         * season, or -1 when seasons is null or nothing matches.
         */
        private fun getContinueSeasonIndex(): Int {
            val test = tag
            val message = "getContinueSeasonIndex: internalSeasonIdx: ${continueSeasonIndex}"

            continueSeasonIndex?.let { return it }

            return seasons?.indexOfFirst { it.id == vodActionsCache?.playbackSeasonId } ?: -1
        }

        /**
         * Finds the cache's season entry whose id equals the season's id. The result is null when
         * the cache is null or no entry matches.
         */
        private fun findMatchingPerson(season: Season?): EpisodesState? =
            vodActionsCache?.seasons?.firstOrNull { it.id == season?.id }


        /**
         * Overwrites seasonAction on every season, setting it to null where the cache has no
         * matching entry. It should therefore run after both seasons and vodActionsCache are set.
         */
        fun assignPersonsToSeasons() {
            seasons?.forEach { season ->
                val matchedPerson = findMatchingPerson(season)
                season.seasonAction = matchedPerson
            }
        }

        /**
         * Scans the seasons in order and stops at the first season that contains the episode,
         * setting both indices together. If no season contains it, the previous indices are kept,
         * and a null seasons list leaves everything unchanged.
         */
        override fun setContinueEpisodeId(continueEpisodeId: String) {
            val seasons = seasons
            if (seasons == null) {
                // called before the seasons have been assigned
                val test = tag
                val exception = Exception()
                return
            }

            for (season in seasons) {
                val episode = season.episodes?.firstOrNull { it.id == continueEpisodeId } ?: continue
                // indexOf matches by equality, so an earlier season equal to this one would give
                // that earlier position.
                continueSeasonIndex = this.seasons?.indexOf(season)
                continueEpisodeIndex = season.episodes?.indexOf(episode)
                tag
                break
            }

            val test = tag
            val message =
                "setMelneNia: continueSeasonIdx: $continueSeasonIndex, continueEpisodeIdx: $continueEpisodeIndex"

        }

        /**
         * Compares serial, recommendations, seasons and persons only. The cache and both continue
         * indices are ignored.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WithSeasonItem) return false

            if (serial != other.serial) return false
            if (recommendations != other.recommendations) return false
            if (seasons != other.seasons) return false
            if (persons != other.persons) return false

            return true
        }

        override fun hashCode(): Int {
            var result = serial.hashCode()
            result = 31 * result + (recommendations?.hashCode() ?: 0)
            result = 31 * result + (seasons?.hashCode() ?: 0)
            result = 31 * result + (persons?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "WithSeason(serial=$serial, recommendations=$recommendations, seasons=$seasons, persons=$persons)"
        }


    }

    companion object {
        private val TAG = MelneNiaItem::class.java.simpleName

        /**
         * Exposes the simple class name, computed once in TAG.
         */
        val tag: String
            get() = TAG
    }
}
