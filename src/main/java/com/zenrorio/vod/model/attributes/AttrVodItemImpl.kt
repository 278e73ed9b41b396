/*
 * Holds one VOD item's attributes as a serializable value whose JSON keys are the kebab-case names
 * given by SerialName, with the monetization label read and written by its own serializer. Item
 * type, name and position have no defaults and so must be present in the input, while the other
 * fields fall back to null. Equality, hashing and the text form are written by hand over all seven
 * fields.
 */
package com.zenrorio.vod.model.attributes

import com.zenrorio.vod.model.VodItemType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import com.zenrorio.monetization.MonetizationLabelSerializer

@Serializable
class AttrVodItemImpl internal constructor(
    @SerialName("item-type")
    val itemType: VodItemType,
    @SerialName("vod-type")
    val vodType: VodType? = null,
    @SerialName("name")
    val name: String,
    @SerialName("poster-url")
    val posterUrl: String? = null,
    @SerialName("vertical-poster-url")
    val verticalPosterUrl: String? = null,
    @SerialName("position")
    val position: Int,
    @SerialName("monetization-label")
    @Serializable(with = MonetizationLabelSerializer::class)
    val monetizationLabel: MonetizationLabel? = null,
) {

    /**
     * Two instances are equal only when every field matches, and two null fields count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AttrVodItemImpl) return false

        if (itemType != other.itemType) return false
        if (vodType != other.vodType) return false
        if (name != other.name) return false
        if (posterUrl != other.posterUrl) return false
        if (verticalPosterUrl != other.verticalPosterUrl) return false
        if (position != other.position) return false
        if (monetizationLabel != other.monetizationLabel) return false

        return true
    }

    /**
     * Folds the same fields that equals compares, in the same order, so equal instances always
     * hash alike; a null field adds 0.
     */
    override fun hashCode(): Int {
        var result = itemType.hashCode()
        result = 31 * result + (vodType?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + (posterUrl?.hashCode() ?: 0)
        result = 31 * result + (verticalPosterUrl?.hashCode() ?: 0)
        result = 31 * result + position.hashCode()
        result = 31 * result + (monetizationLabel?.hashCode() ?: 0)
        return result
    }

    /**
     * Null fields print as "null".
     */
    override fun toString(): String =
        "AttrVodItemImpl(itemType=$itemType, vodType=$vodType, name=$name, posterUrl=$posterUrl, " +
            "verticalPosterUrl=$verticalPosterUrl, position=$position, monetizationLabel=$monetizationLabel)"
}
