package app.servicepackage3

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata as VodItem

/**
 * itemType and position count in equals and hashCode.
 */
internal data class ServicePackageItemMovie(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?
) : VodItem.Movie
