package app.servicepackage3

import com.zenrorio.service.model.ItemType
import items.VodItem

/**
 * seasonNumber and seasonId stay private yet still take part in equality and hashCode.
 */
internal data class ServicePackageItemSerialWithSeason(
    private val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    private val position: Int,
    private val seasonNumber: Int?,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?,
    private val seasonId: String?
) : VodItem.SerialWithSeason
