/*
 * Flattens one decoded personal recommendation: the attributes object stays private, and each
 * getter reads through to it on every access, so no separate copy of the values is kept.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import java.io.Serializable
import kotlinx.serialization.Serializable as KotlinxSerializable

@KotlinxSerializable
data class DTOPersonalRecommendations(
    override val id: String,
    override val type: String,
    private val attributes: PersonalRecommendationsAttributesImpl,
    val relationships: PersonalRecommendationsRelationships
) : SerialData(), Serializable {
    val name:String
      get() = attributes.name
    val position:Int
        get() = attributes.position
    val verticalPosterUrl:String?
      get() = attributes.verticalPosterUrl
    val vodType :VodType?
        get() = attributes.vodType
    val monetizationLabel: MonetizationLabel
        get() = attributes.monetizationLabel
}
