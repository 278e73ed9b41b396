/*
 * Holds one collection content entry, with poster URLs, name, monetization label, type, metadata
 * id and position, and gives it value semantics over all seven fields.
 */
package app.vod.collection

import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel

import com.zenrorio.showcase.recommendations.IpVod as Identifiable

class VodCollectionContentItem(
    override val posterUrl: String?,
    override val name: String?,
    override val monetizationLabel: MonetizationLabel?,
    override val vodType: VodType?,
    override val metadataId: String?,
    override val position: Int = -1,
    val verticalPosterUrl: String?
) : Identifiable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VodCollectionContentItem) return false

        if (posterUrl != other.posterUrl) return false
        if (name != other.name) return false
        if (monetizationLabel != other.monetizationLabel) return false
        if (vodType != other.vodType) return false
        if (metadataId != other.metadataId) return false
        // Position takes part in equality, so the same entry at two positions is unequal.
        if (position != other.position) return false
        if (verticalPosterUrl != other.verticalPosterUrl) return false

        return true
    }

    override fun hashCode(): Int {
        // hashCode on a nullable value is Kotlin's extension that returns 0 for null, so null
        // fields hash as 0 instead of throwing.
        var result = posterUrl.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + monetizationLabel.hashCode()
        result = 31 * result + vodType.hashCode()
        result = 31 * result + metadataId.hashCode()
        result = 31 * result + position.hashCode()
        result = 31 * result + verticalPosterUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "VodCollectionContentItemImpl(posterUrl=$posterUrl, name=$name, monetizationLabel=$monetizationLabel, vodType=$vodType, metadataId=$metadataId, position=$position, verticalPosterUrl=$verticalPosterUrl)"
    }

}
