/*
 * Wraps feed-type attributes in the id and type envelope inherited from SerialData.
 */
package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

/**
 * Attributes has no default, so decoding needs it present.
 */
@Serializable
data class DTOFeedType(
    override val id: String,
    override val type: String,
    val attributes: AttrDTOFeedType
) : SerialData()
