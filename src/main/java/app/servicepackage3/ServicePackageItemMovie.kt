package app.servicepackage3

import com.zenrorio.service.model.ItemType
import items.VodItem

/**
 * itemType and position are private but still count in equals and hashCode.
 */
internal data class ServicePackageItemMovie(
    private val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    private val position: Int,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?
) : VodItem.Movie
