/*
 * Models one service package feed as a serializable resource, with id and type overriding
 * SerialData's members.
 */
package com.zenrorio.service.feeds.model.feed.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Attributes must appear in input, while relationships may be missing and then stays null.
 */
@Serializable
data class ServicePackageFeedsDTOImpl(
    @SerialName("id") override val id: String,
    @SerialName("type") override var type: String,
    @SerialName("attributes") val attributes: AttributesServicePackageFeedsImpl,
    @SerialName("relationships") val relationships: RelationshipsServicePackageFeedsImpl? = null
) : SerialData()
