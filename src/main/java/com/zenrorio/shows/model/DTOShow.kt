/*
 * Adapts a serialized show, made of id, type, an attribute block and optional relationships, to
 * the show item interface. Each interface getter forwards to the attribute block, so values, nulls
 * included, come straight from it with no defaults or checks added here.
 */
package com.zenrorio.shows.model

import show.ShowItem
import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.v1model.V1ShowAttrImpl
import kotlinx.serialization.Serializable

@Serializable
class DTOShow(
    override val id: String,
    override var type: String,
    val attributes: V1ShowAttrImpl,
    private val relationships: V1ShowRelationImpl? = null
) : SerialData(), ShowItem {
    override fun getTitle(): String? {
        return attributes.getTitle()
    }

    override fun getDescription(): String? {
        return attributes.description
    }

    override fun getDuration(): String? {
        return attributes.duration
    }

    override fun getName(): String? {
        return attributes.name
    }

    override fun getImageUrl(): String? {
        return attributes.getImageUrl()
    }
    /**
     * Episode count is read from the part attribute.
     */
    override fun getEpisodeCount(): Int? {
        return attributes.part
    }

    override fun getSlug(): String? {
        return attributes.getSlug()
    }


    /**
     * Season count is taken from the season number attribute.
     */
    override fun getSeasonCount(): Int? {
        return attributes.seasonNumber
    }

    override fun getOriginalName(): String? {
        return attributes.originalName
    }

    override fun getSubtitle(): String? {
        return attributes.getSubtitle()
    }

    override fun getLogoUrl(): String? {
        return attributes.logoUrl
    }

    override fun isAdult(): Boolean {
        return attributes.isAdult()
    }

    /**
     * Relationships are outside the show item interface and are exposed only through this getter,
     * null when absent.
     */
    fun getRelationships(): V1ShowRelationImpl? {
        return relationships
    }

    override fun getRating(): Int? {
        return attributes.rating
    }

    override fun getYear(): Int? {
        return attributes.year
    }
}
