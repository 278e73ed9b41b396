/*
 * Adapts one decoded VOD metadata record to the movie, season, episode and common metadata views,
 * so a single object can be handed to code that expects any of them. Decoding fills only id, type,
 * attributes and relationships. Every other property is a getter over those two objects, and most
 * of them turn absent values into defaults so the interfaces can expose non-null types. Equality
 * and hashing use just the four constructor properties.
 */
package com.zenrorio.vod.model

import app.vod.metadata.VodMetadata
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.serials.contentcard.model.episode.EpisodeAttr
import com.zenrorio.serials.contentcard.model.movie.MovieAttr
import com.zenrorio.serials.contentcard.model.season.SeasonAttr
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl
import com.zenrorio.vod.model.relation.RelationVodMetadataImpl
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

/**
 * One DTO serves five interfaces. Every property below delegates to attributes or relationships on
 * each read, and nothing is cached; a text attribute that is missing reads as empty.
 */
@Serializable
class DTOVodDataImpl(
    override val id: String,
    override val type: String,
    val attributes: AttrVodMetadataImpl,
    val relationships: RelationVodMetadataImpl,
) : VodMetadata, CommonVodMetadata, SeasonAttr, EpisodeAttr, MovieAttr, SerialData() {
    /**
     * The relation members map onto series structure: seasons, the parent season, episodes (may
     * be null) and staff.
     */
    override val seasons: List<String>?
        get() = relationships.seasons

    override val parentMetadata: String?
        get() = relationships.parentMetadata

    override val episodes: List<String>?
        get() = relationships.episodes

    override val staff: List<String>?
        get() = relationships.staff

    override val filmName: String
        get() = attributes.filmName

    /**
     * A missing age rating becomes 0, so callers cannot tell an absent rating from an explicit 0.
     */
    override val ageRating: Int
        get() = attributes.ageRating ?: 0

    override val recommCount: Int
        get() = attributes.recommCount

    override val viewpointsUrl: String
        get() = attributes.viewpointsUrl.orEmpty()

    override val announcementEndTime: String
        get() = attributes.announcementEndTime.orEmpty()

    override val announcementStartTime: String
        get() = attributes.announcementStartTime.orEmpty()

    /**
     * An absent label falls back to MonetizationLabel.NONE, which keeps this override non-null,
     * while the collection item DTO exposes the same label as nullable.
     */
    override val monetizationLabel: MonetizationLabel
        get() = attributes.monetizationLabel ?: MonetizationLabel.NONE

    override val recommendationsListName: String
        get() = attributes.recommendationsListName.orEmpty()

    override val posterUrl: String
        get() = attributes.posterUrl.orEmpty()

    override val verticalPosterUrl: String
        get() = attributes.verticalPosterUrl.orEmpty()

    override val position: Int
        get() = attributes.position

    override val trailerUrl: String
        get() = attributes.trailerUrl.orEmpty()

    override val episodeSubName: String
        get() = attributes.episodeSubName.orEmpty()

    override val episodePart: String
        get() = attributes.episodePart.orEmpty()

    /**
     * Unlike the text fields, episodeNumber gets no default, so null reaches the caller for
     * records without one; seasonNumber below behaves the same way.
     */
    override val episodeNumber: Int?
        get() = attributes.episodeNumber

    override val duration: String
        get() = attributes.duration.orEmpty()

    override val isSmoking: Boolean
        get() = attributes.isSmoking

    override val year: Int
        get() = attributes.year

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    /**
     * showId is read from relationships rather than attributes, like the other relation-backed
     * members above.
     */
    override val showId: String
        get() = relationships.showId

    /**
     * Compares attributes and relationships through their own equals, so value equality here holds
     * only as far as those types define it.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DTOVodDataImpl) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (attributes != other.attributes) return false
        if (relationships != other.relationships) return false

        return true
    }

    /**
     * Uses the 31-multiplier fold over the fields that equals checks, so equal objects keep equal
     * hash codes.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + relationships.hashCode()
        return result
    }

    override fun toString(): String {
        return "DTOVodDataImpl(id=$id, type=$type, attributes=$attributes, relationships=$relationships)"
    }
}
