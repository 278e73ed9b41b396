/*
 * Wraps content-card models for movies, series, seasons, episodes and collections in one sealed
 * hierarchy, handing most properties to the wrapped object through delegation and adding a show
 * id. SeasonImpl is the place where per-season purchase state enters: assigning its seasonAction
 * copies that state onto every EpisodeImpl it holds. EpisodeImpl then reports the copied values
 * through the TvodItem accessors. The season must therefore be built with its episodes before the
 * action is assigned, and episodes read before that see NONE, false and an empty list.
 */
package app.vod.metadata

import com.zenrorio.serials.contentcard.model.movie.RecommendationItem as ExtraInfoHolder
import com.zenrorio.serials.contentcard.model.movie.MovieAttr as Movie
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.season.SeasonAttr as SeasonMetadata
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason as Collection2
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason as Series
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction as EpisodesState
import com.zenrorio.serials.contentcard.model.VodShowRelation as VodMetadata
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.showcase.DebugLog
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.contentcard.model.Show as ItemMetadata
import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr as ItemInfo
import com.zenrorio.serials.contentcard.model.episode.Episode as TvodItem

sealed class VodItem : CommonVodMetadata, VodMetadata {

    /**
     * Starts null and is only read here by the description getters, so descriptions stay empty or
     * null until something assigns it.
     */
    var asset: ItemMetadata? = null
    var episodeList: List<Any>? = null
    class MovieImpl(private val movie: Movie, override val showId: String, override var recommendations: ExtraInfo? = null) : VodItem(),
        Movie by movie, ExtraInfoHolder {

    }

    class SeriesImpl(
        private val commonVodMetadata: CommonVodMetadata,
        override val showId: String,

        override var seasons: List<Season>?,
        override var recommendations: ExtraInfo? = null,
        val extras: List<TvodAction>?,
        val persons: List<EpisodesState>? = null,
    ) : VodItem(), Series, app.vod.series.Series, CommonVodMetadata by commonVodMetadata {
        override val serialTitle: String get() = filmName
        override val serialDescription: String get() = asset?.description.orEmpty()
        override val slug: String get() = showId
        /**
         * Counts the seasons list, so three seasons give "3" and a null list gives "0".
         */
        override val seasonCount: String get() = (seasons?.size ?: 0).toString()
    }

    class SeasonImpl(private val season: SeasonMetadata, override val showId: String, override val parentMetadata: String?,
                     override val episodes: List<EpisodeImpl>?) : VodItem(),Season, SeasonMetadata by season{

        /**
         * Marked transient, so Java serialization skips the field and it comes back null.
         */
        @Transient
        private var state :EpisodesState?  = null
        /**
         * Computed once at construction, so a null season number is stored as 0 and later changes
         * in the delegate are not seen.
         */
        override val seasonNumber: Int? = season.seasonNumber ?: 0

        override var seasonAction: EpisodesState?
            get() = state
            set(episodesState) {
                state = episodesState
                // Runs on every assignment, including null, which resets all episodes to their
                // defaults.
                updateEpisodesState(episodesState)
            }

        private fun updateEpisodesState(episodesState: EpisodesState?) {

            DebugLog.log("updateEpisodesState ${episodesState?.actions?.firstOrNull()} ${episodes?.size}", "SeasonImpl")
            // With a null episode list nothing is updated, though the state is still kept on the
            // season.
            episodes?.forEach {
                // Actions [A, B] make A the main action; a null state or an empty action list
                // falls back to NONE.
                it.mainTvodAction = episodesState?.actions?.firstOrNull() ?: TvodAction.NONE
                it.setWatched(episodesState?.isSeasonBuyAndWatch ?: false)
                it.setExtras( episodesState?.actions ?: emptyList())
            }
        }



        /**
         * Compares only the wrapped season, show id, parent and episodes, so two seasons holding
         * different seasonAction states still count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SeasonImpl) return false

            if (season != other.season) return false
            if (showId != other.showId) return false
            if (parentMetadata != other.parentMetadata) return false
            if (episodes != other.episodes) return false

            return true
        }

        /**
         * Mixes the same four fields as equals with the usual factor 31, so equal seasons hash
         * alike.
         */
        override fun hashCode(): Int {
            var result = season.hashCode()
            result = 31 * result + showId.hashCode()
            result = 31 * result + (parentMetadata?.hashCode() ?: 0)
            result = 31 * result + (episodes?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "SeasonImpl(season=$season, showId=$showId, parentMetadata=$parentMetadata, episodes=$episodes)"
        }
    }

    class EpisodeImpl(private val episode: ItemInfo, override val showId: String, private val parentId: String?) : VodItem(), ItemInfo by episode, TvodItem, tvod.TvodItem {
        override fun getTitle(): String? = parentId
        override fun getAction(): TvodAction = mainTvodAction
        override fun setAction(action: TvodAction) { mainTvodAction = action }
        /**
         * Returns the watched flag, which the season's action copies from isSeasonBuyAndWatch.
         */
        override fun isPurchasable(): Boolean = isSeasonBuyAndWatch
        override fun getName(): String = filmName
        override fun getDescription(): String? = asset?.description
        override fun getYear(): Int? = year
        /**
         * Parses the delegated duration string, so "45" gives 45 and any non-numeric text gives
         * null.
         */
        override fun getDuration2(): Int? = duration.toIntOrNull()
        override val coverUrl: String? get() = posterUrl
        override val parentMetadata: String?
            get() = parentId

        @Transient
        private var _action : TvodAction = TvodAction.NONE

        /**
         * Backed by a transient field, so after Java deserialization it reads NONE until the
         * season sets it again.
         */
        override var mainTvodAction: TvodAction
            get() = _action
            set(value){_action = value}

        /**
         * Empty until the owning season's action supplies its action list.
         */
        override fun getActions(): List<TvodAction> = extras
            @Transient
            private var watched = false
        override var isSeasonBuyAndWatch: Boolean
                get() = watched
                set(value) = setWatched(value)

        fun setWatched(value: Boolean) {
            watched = value
        }

        @Transient
        private var extras: List<TvodAction> = emptyList()
        fun setExtras(value: List<TvodAction>) {
            extras = value

        }
    }

    class CollectionImpl(
        private val commonVodMetadata: CommonVodMetadata,
        override val showId: String,
        override val episodes: List<EpisodeImpl>?,
        override var recommendations: ExtraInfo? = null,
        val extras: List<TvodAction>?,
        val persons: List<EpisodesState>? = null,
    ) : VodItem(), Collection2, app.vod.collection.Collection2, CommonVodMetadata by commonVodMetadata {
        override val serialTitle: String get() = filmName
        override val serialDescription: String get() = asset?.description.orEmpty()
        override val slug: String get() = showId
        /**
         * Always "0", since a collection holds episodes directly with no seasons list.
         */
        override val seasonCount: String get() = "0"
    }


}
