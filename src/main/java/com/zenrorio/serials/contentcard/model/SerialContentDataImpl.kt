/*
 * Models a content card as one of five kinds: movie, episode, season, serial without seasons and
 * serial with seasons. Each kind wraps an attribute or metadata object given to its constructor
 * and delegates that interface to it, then adds a non-null showId and fields of its own. Every
 * kind shares the mutable show and ratings. Assigning a season's seasonAction copies its first
 * action and its buy-and-watch flag into each episode in that season's episodes list.
 */
package com.zenrorio.serials.contentcard.model

import com.zenrorio.contentcard.model.Show
import com.zenrorio.persons.model.Person
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.Movie
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.movie.PersonItems
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.season.SeasonAttr
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.proto.util.logd
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.VodItems

sealed class SerialContentDataImpl : CommonVodMetadata, VodShowRelation {

    /**
     * Both start null and stay mutable on every kind.
     */
    var show: Show? = null
    var ratings: List<Rating>? = null

    /**
     * Narrows the nullable showId from VodShowRelation to non-null, so each kind must take it as a
     * constructor argument.
     */
    abstract override val showId: String

    /**
     * Every MovieAttr member is forwarded to the movie argument; recommendations defaults to null
     * and can be reassigned.
     */
    class MovieImpl(movie: MovieAttr, override val showId: String, override var recommendations: VodItems? = null)
        : SerialContentDataImpl(), MovieAttr by movie, Movie


    class EpisodeImpl(episode: EpisodeAttr, override val showId: String, override val parentMetadata: String?)
        : SerialContentDataImpl(), EpisodeAttr by episode, Episode {

        /**
         * These fields are JVM-transient, so serializers that honour the modifier skip them; in
         * this file only the owning SeasonImpl writes them.
         */
        @Transient
        override var mainTvodAction: TvodAction = TvodAction.NONE
        @Transient
        override var isSeasonBuyAndWatch = false
    }


    class SeasonImpl(season: SeasonAttr, override val showId: String, override val parentMetadata: String?,
                     override val episodes: List<EpisodeImpl>?) : SerialContentDataImpl(), Season, SeasonAttr by season {
        /**
         * Computed once at construction instead of delegated, so a null season number becomes 0;
         * for example, null gives 0 and 3 stays 3.
         */
        override val seasonNumber: Int? = season.seasonNumber ?: 0
        @Transient
        override var seasonAction: SeasonAction? = null
            set(value) {
                field = value
                updateEpisodesState(value)
            }

        // Propagates the season's first action and buy-and-watch flag to every episode
        private fun updateEpisodesState(value: SeasonAction?) {
            logd("updateEpisodesState ${value?.actions?.firstOrNull()} ${episodes?.size}", "SeasonImpl")
            // If episodes is null or empty, nothing changes.
            this.episodes?.forEach {
                // For example, actions [A, B] gives every episode A; a null action or a null or
                // empty list gives TvodAction.NONE.
                it.mainTvodAction = value?.actions?.firstOrNull() ?: TvodAction.NONE
                it.isSeasonBuyAndWatch = value?.isSeasonBuyAndWatch ?: false
            }
        }

        /**
         * Returns only filmName, so logs and string templates show the season's name.
         */
        override fun toString(): String {
            return filmName
        }
    }


    /**
     * Holds episodes directly, with no season level; persons has no default and must be passed.
     */
    class SerialWithoutSeasonImpl(
            commonVodMetadata: CommonVodMetadata,
            override val showId: String,
            override val episodes: List<EpisodeImpl>?,
            override var recommendations: VodItems? = null,
            override var persons: List<Person>?
    ) : SerialContentDataImpl(), SerialWithoutSeason, CommonVodMetadata by commonVodMetadata, PersonItems

    /**
     * seasons can be replaced after construction, but replacing it does not update any episodes.
     */
    class SerialWithSeasonImpl(
            commonVodMetadata: CommonVodMetadata,
            override val showId: String,
            override var seasons: List<Season>?,
            override var recommendations: VodItems? = null,
            override var persons: List<Person>?
    ) : SerialContentDataImpl(), SerialWithSeason, CommonVodMetadata by commonVodMetadata, PersonItems
}
