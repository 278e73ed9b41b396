/*
 * Wraps one category record: overridden id and type, its attributes, and optional relationships.
 */
package com.zenrorio.tv.categories

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.Serializable

/**
 * Relationships stay null when the input omits them.
 */
@Serializable
data class DTOCategory(
    override val id: String,
    override var type: String,
    val attributes: AttrCategory,
    var relationships: RelationCategory? = null
) : SerialData()
