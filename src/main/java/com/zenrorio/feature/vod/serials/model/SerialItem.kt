/*
 * Bundles a serial's content-card data with its recommendations, persons and a mutable cache of
 * VOD actions, and forwards metadata to the wrapped serial. The two subclasses differ in whether
 * episodes are grouped into seasons. Playback indexes are recomputed on every read from the ids in
 * vodActionsCache. Per-season and per-episode actions, in contrast, are copied into the model
 * objects and only change when the update methods run after the cache is set.
 */
package com.zenrorio.feature.vod.serials.model

import com.zenrorio.persons.model.Person
import com.zenrorio.serials.contentcard.model.episode.Episode
import com.zenrorio.serials.contentcard.model.movie.PersonItems
import com.zenrorio.serials.contentcard.model.movie.RecommendationItem
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.serials.contentcard.model.serial.noseason.SerialWithoutSeason
import com.zenrorio.serials.contentcard.model.serial.season.SerialWithSeason
import com.zenrorio.vod.actions.model.VodActions
import com.zenrorio.vod.actions.model.actionsv2.SeasonAction
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import com.zenrorio.vod.model.CommonVodMetadata
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.monetization.MonetizationLabel

sealed class SerialItem : CommonVodMetadata, RecommendationItem, SeriesMelneNia,
    PersonItems {

    /**
     * This is assigned after loading. The derived indexes and actions below read it at access
     * time, and null gives -1 indexes or NONE.
     */
    abstract var vodActionsCache: VodActions?
    val actualAction: TvodAction
        get() = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE

    /**
     * The cache and lists are constructor vars, so equals and hashCode change when they are
     * reassigned.
     */
    data class WithSeason(
        private val serial: SerialWithSeason,
        override var recommendations: VodItems?,
        override var seasons: List<Season>?,
        override var vodActionsCache: VodActions? = null,
        override var persons: List<Person>?,
    ) : SerialItem(), SerialWithSeason {

        /**
         * A playbackSeasonId matching the second season gives seasonIndex 1. A playbackEpisodeId
         * matching that season's third episode then gives 2. The episode search covers only that
         * season.
         */
        private val continueEpisodeIndex: Int
            get() = if (seasonIndex == -1) {
                -1
            }else {
                // seasonIndex has a non-null type here, so the !! only narrows it. A null episode
                // list also gives -1.
                seasons?.get(seasonIndex!!)?.episodes?.indexOfFirst { it.id == vodActionsCache?.playbackEpisodeId } ?: -1
            }

        override val episodeIndex: Int
            get() = continueEpisodeIndex

        /**
         * This is -1 when seasons is null, the cache or its playbackSeasonId is absent, or no
         * season id matches.
         */
        private val continueSeasonIndex: Int
            get() = seasons?.indexOfFirst { vodActionsCache?.playbackSeasonId == it.id } ?: -1

        override val seasonIndex: Int
            get() = continueSeasonIndex

        override val seasonId: String?
            get() = vodActionsCache?.playbackSeasonId

        /**
         * A null season, a missing cache or no matching id gives null.
         */
        private fun getSeasonAction(season: Season?): SeasonAction? {
            return vodActionsCache?.seasons?.firstOrNull { it.id == season?.id }
        }

        /**
         * This writes into each Season object, so the value stays until the method runs again.
         * Call it after vodActionsCache changes. Seasons with no match are set to null.
         */
        fun updateSeasonActions() {
            seasons?.forEach { season ->
                season.seasonAction = getSeasonAction(season)
            }
        }

        /**
         * The metadata overrides below only forward to the wrapped serial.
         */
        override val ageRating: Int
            get() = serial.ageRating

        override val announcementEndTime: String
            get() = serial.announcementEndTime

        override val announcementStartTime: String
            get() = serial.announcementStartTime

        override val filmName: String
            get() = serial.filmName

        override val id: String
            get() = serial.id

        override val monetizationLabel: MonetizationLabel
            get() = serial.monetizationLabel

        override val position: Int
            get() = serial.position

        override val posterUrl: String
            get() = serial.posterUrl

        override val recommCount: Int
            get() = serial.recommCount

        override val recommendationsListName: String
            get() = serial.recommendationsListName

        override val trailerUrl: String
            get() = serial.trailerUrl

        override val verticalPosterUrl: String
            get() = serial.verticalPosterUrl

        override val viewpointsUrl: String
            get() = serial.viewpointsUrl

        override val year: Int
            get() = serial.year
    }

    data class WithoutSeason(
        private val serial: SerialWithoutSeason,
        override var recommendations: VodItems?,
        override var vodActionsCache: VodActions? = null,
        override var persons: List<Person>?,
    ) : SerialItem(), SerialWithoutSeason {

        /**
         * This is -1 when episodes is null, the cache is missing, or no id matches
         * playbackEpisodeId.
         */
        override val episodeIndex: Int
            get() = episodes?.indexOfFirst { it.id == vodActionsCache?.playbackEpisodeId } ?: -1

        override val ageRating: Int
            get() = serial.ageRating

        override val announcementEndTime: String
            get() = serial.announcementEndTime

        override val announcementStartTime: String
            get() = serial.announcementStartTime

        override val filmName: String
            get() = serial.filmName

        override val id: String
            get() = serial.id

        override val monetizationLabel: MonetizationLabel
            get() = serial.monetizationLabel

        override val position: Int
            get() = serial.position

        override val posterUrl: String
            get() = serial.posterUrl

        override val recommCount: Int
            get() = serial.recommCount

        override val recommendationsListName: String
            get() = serial.recommendationsListName

        override val trailerUrl: String
            get() = serial.trailerUrl

        override val verticalPosterUrl: String
            get() = serial.verticalPosterUrl

        override val viewpointsUrl: String
            get() = serial.viewpointsUrl

        override val year: Int
            get() = serial.year

        override val episodes: List<Episode>?
            get() = serial.episodes

        /**
         * Every episode gets the same value as actualAction. The value is a copy, so rerun this
         * after the cache changes.
         */
        fun updateEpisodeActions() {
            serial.episodes?.forEach { episode ->
                episode.mainTvodAction = vodActionsCache?.actions?.firstOrNull() ?: TvodAction.NONE
            }
        }
    }
}
