/*
 * Serializable collection record that pairs its SerialData id and type with collection attributes.
 */
package com.zenrorio.vod.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrCollection
import kotlinx.serialization.Serializable

@Serializable
data class DTOCollection(
    override val id: String,
    override val type: String,
    val attributes: AttrCollection
) : SerialData()
