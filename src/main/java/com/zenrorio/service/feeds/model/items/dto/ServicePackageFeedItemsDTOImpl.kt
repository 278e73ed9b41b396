package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, "attributes" must be present but may be JSON null. "relationships"
 * must be present and non-null, or decoding fails.
 */
@Serializable
internal data class ServicePackageFeedItemsDTOImpl(
    @SerialName("id") private val id: String,
    @SerialName("type") private val type: String,
    @SerialName("attributes") private val attributes: AttributesServicePackageFeedItemsImpl?,
    @SerialName("relationships") private val relationships: RelationsServicePackageFeedItemsImpl
) : SerialData() {

    override fun getId(): String {
        return id
    }

    override fun getType(): String {
        return type
    }

    fun getAttributes(): AttributesServicePackageFeedItemsImpl? {
        return attributes
    }

    fun getRelationships(): RelationsServicePackageFeedItemsImpl {
        return relationships
    }
}
