package com.zenrorio.service.feeds.model.feed.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Decodes one service-package feed resource. "relationships" may be absent and then stays null,
 * while a missing "attributes" key fails decoding.
 */
@Serializable
internal data class ServicePackageFeedsDTOImpl(
    @SerialName("id") private val id: String,
    @SerialName("type") private var type: String,
    @SerialName("attributes") private val attributes: AttributesServicePackageFeedsImpl,
    @SerialName("relationships") private val relationships: RelationshipsServicePackageFeedsImpl? = null
) : SerialData() {
    override fun getId(): String {
        return id
    }

    override fun getType(): String {
        return type
    }

    fun getAttributes(): AttributesServicePackageFeedsImpl {
        return attributes
    }
}
