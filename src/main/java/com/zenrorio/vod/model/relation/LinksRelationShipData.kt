package com.zenrorio.vod.model.relation

import kotlinx.serialization.Serializable

/**
 * A resource's links; self is the address that loads it again.
 */
@Serializable
data class LinksRelationShipData(val self: String? = null)
