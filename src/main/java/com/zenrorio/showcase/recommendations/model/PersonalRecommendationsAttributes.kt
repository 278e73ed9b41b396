/*
 * Defines the serializable attributes a personal recommendation carries: position, name, VOD and
 * item types, an optional monetization label and two optional poster URLs.
 */
package com.zenrorio.showcase.recommendations.model

import com.zenrorio.service.model.ItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import java.io.Serializable

interface PersonalRecommendationsAttributes : Serializable {
    val position: Int
    val name: String
    val monetizationLabel: MonetizationLabel?
    val vodType: VodType
    val itemType: ItemType
    val posterUrl: String?
    val verticalPosterUrl: String?
}
