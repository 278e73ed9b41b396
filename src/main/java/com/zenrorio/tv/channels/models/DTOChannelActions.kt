package com.zenrorio.tv.channels.models

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

/**
 * AttrChannelActions members come from attributes; type defaults to "channel-actions" when
 * absent.
 */
@Serializable
data class DTOChannelActions(
    override val id: String,
    override val type: String = "channel-actions",
    val attributes: DTOChannelActionsAttributes
) : SerialData(),
    AttrChannelActions by attributes
