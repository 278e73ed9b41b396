/*
 * Deserializes one monetization label entry, decoding its code with MonetizationLabelSerializer;
 * DTOConfig turns color and text into LabelSettings keyed by code.
 */
package com.zenrorio.feature.config.model

import com.zenrorio.monetization.MonetizationLabelSerializer
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable

@Serializable
data class DTOMonetizationLabel(
    @Serializable(with = MonetizationLabelSerializer::class)
    val code: MonetizationLabel,
    val text: String,
    val color: String
) {

    companion object
}
