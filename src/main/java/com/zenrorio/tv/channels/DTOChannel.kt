/*
 * Serializable data object for one channel: id, type, channel attributes and optional
 * relationships, built on SerialData.
 */
package com.zenrorio.tv.channels

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

@Serializable
data class DTOChannel(
    override val id: String,
    override val type: String,
    val attributes: AttrChannel,
    val relationships: RelationChannel? = null
) : SerialData()
