/*
 * Holds a feed type's attributes, with the code field decoded into a RecommendationRowType.
 */
package com.zenrorio.showcase.model

import com.zenrorio.showcase.constant.RecommendationRowType
import kotlinx.serialization.Serializable
import com.zenrorio.showcase.serializer.RecommendationRowTypeSerializer

/**
 * The code field uses RecommendationRowTypeSerializer instead of the default serialization for its
 * type.
 */
@Serializable
data class AttrDTOFeedType(
    @Serializable(with = RecommendationRowTypeSerializer::class)
    val code: RecommendationRowType,
    val name: String
)
