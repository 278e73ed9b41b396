/*
 * Describes a recommendation's attribute block in serialized form, mapping kebab-case keys onto
 * Kotlin properties.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import java.io.Serializable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable as KotlinxSerializable
import com.zenrorio.monetization.MonetizationLabelSerializer

@KotlinxSerializable
data class PersonalRecommendationsAttributesImpl(
    @SerialName("item-type")
    val itemType: ItemType,
    @SerialName("vod-type")
    val vodType : VodType? = null,
    val name:String,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("monetization-label")
    @KotlinxSerializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel,
    val position:Int
    ):Serializable
