/*
 * Wraps one decoded genre record as a GenreItem, with id serving as key and the remaining values
 * read from attributes on each access. relationships is decoded and takes part in equality,
 * hashing and toString, but no getter reads it.
 */
package com.zenrorio.vod.model

import vodcontent.GenreItem
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrGenres
import com.zenrorio.vod.model.relation.RelationGenres
import kotlinx.serialization.Serializable

@Serializable
class DTOVodGenres(
    override val id: String,
    override val type: String,
    private val attributes: AttrGenres,
    private val relationships: RelationGenres,
) : GenreItem, SerialData() {
    /**
     * key is the raw id, so two genres that differ only in type still share a key.
     */
    override val key: String
        get() = id

    override val name: String
        get() = attributes.name

    override val position: Int
        get() = attributes.position

    /**
     * posterUrl stays nullable here, whereas the item URL getters below pass their values straight
     * through as non-null String.
     */
    override val posterUrl: String?
        get() = attributes.posterUrl


    /**
     * The three item URL attributes (main, serials, items).
     */
    override val itemsForMainUrl: String
        get() = attributes.itemsForMainUrl

    override val itemsForSerialsUrl: String
        get() = attributes.itemsForSerialsUrl

    override val itemsUrl: String
        get() = attributes.itemsUrl

    /**
     * Because relationships is compared too, two genres that return identical values from every
     * getter can still be unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DTOVodGenres) return false

        if (id != other.id) return false
        if (type != other.type) return false
        if (attributes != other.attributes) return false
        if (relationships != other.relationships) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + attributes.hashCode()
        result = 31 * result + relationships.hashCode()
        return result
    }

    override fun toString(): String {
        return "DTOVodGenres(id=$id, type=$type, attributes=$attributes, relationships=$relationships)"
    }
}
