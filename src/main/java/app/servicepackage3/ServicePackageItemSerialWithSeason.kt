/*
 * Represents a serial entry in a service package feed with a nullable season number and season id.
 * As a data class, every property, itemType and position included, counts in equality.
 */
package app.servicepackage3

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata as VodItem

internal data class ServicePackageItemSerialWithSeason(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val seasonNumber: Int?,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?,
    override val seasonId: String?
) : VodItem.SerialWithSeason
