package com.zenrorio.vod.model

import seasons.SeasonMetadata
import vodcontent.CommonVodMetadata
import app.vod.metadata.VodMetadata
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodMetadataImpl
import com.zenrorio.vod.model.relation.RelationVodMetadataImpl
import kotlinx.serialization.Serializable
import movies.Movie
import tvod.ItemInfo

/**
 * One DTO serves five interfaces. Every property below delegates to attributes or relationships on
 * each read, and nothing is cached.
 */
@Serializable
class DTOVodDataImpl(
    private val id: String,
    override val type: String,
    val attributes: AttrVodMetadataImpl,
    val relationships: RelationVodMetadataImpl,
) : VodMetadata, CommonVodMetadata, SeasonMetadata, ItemInfo, Movie, SerialData() {
    /**
     * The generic relation members map onto series structure. relatedIds holds season ids,
     * primaryRelationId holds the parent season, relationList holds episodes and may be null, and
     * relationItems holds staff.
     */
    override val relatedIds: List<String>
        get() = relationships.seasons

    override val primaryRelationId: String
        get() = relationships.parentSeason

    override val relationList: List<String>?
        get() = relationships.episodes

    override val relationItems: List<String>
        get() = relationships.staff

    override fun getId(): String = id

    /**
     * Taken from nameRu, which is distinct from the name property further down.
     */
    override val filmName: String
        get() = attributes.nameRu

    override val description: String
        get() = attributes.description

    override val posterUrl: String
        get() = attributes.posterUrl

    override val verticalPosterUrl: String
        get() = attributes.verticalPosterUrl

    override val episodeSubName: String
        get() = attributes.episodeSubName

    override val episodePart: String
        get() = attributes.episodePart

    override val name: String
        get() = attributes.name

    override val duration: String
        get() = attributes.duration

    /**
     * duration stays a String, while duration2 is a nullable Int. Both come from attributes.
     */
    override val duration2: Int?
        get() = attributes.duration2

    override val year: Int?
        get() = attributes.year

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    override val isSeries: Boolean
        get() = attributes.isSeries

    override val showName: String
        get() = relationships.showName

    /**
     * Compares id, type, attributes and relationships, so it relies on those types defining their
     * own equals.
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
     * Uses the same four fields as equals to keep the hash contract.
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
