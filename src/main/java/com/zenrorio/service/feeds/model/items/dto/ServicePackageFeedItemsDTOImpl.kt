/*
 * Models one service package feed item as a serializable resource whose relationships link it to
 * its feed.
 */
package com.zenrorio.service.feeds.model.items.dto

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * With default Json settings, the attributes key must still appear, possibly as null, because it
 * has no default.
 */
@Serializable
data class ServicePackageFeedItemsDTOImpl(
    @SerialName("id") override val id: String,
    @SerialName("type") override val type: String,
    @SerialName("attributes") val attributes: AttributesServicePackageFeedItemsImpl?,
    @SerialName("relationships") val relationships: RelationsServicePackageFeedItemsImpl
) : SerialData()
