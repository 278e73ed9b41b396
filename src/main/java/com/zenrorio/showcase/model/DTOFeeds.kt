/*
 * Models a feed resource extending SerialData, with its attributes, relationships and links.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrFeed
import com.zenrorio.vod.model.relation.LinksRelationShipData
import com.zenrorio.vod.model.relation.RelationFeed
import kotlinx.serialization.Serializable

/**
 * Relationships is mutable after construction and has no default value, unlike links, which falls
 * back to null when missing.
 */
@Serializable
data class DTOFeeds(
    override val id: String,
    override val type: String,
    val attributes: AttrFeed,
    var relationships: RelationFeed?,
    val links: LinksRelationShipData? = null,
) : SerialData()
