/*
 * Represents a serial entry in a service package feed without season fields; equals and hashCode
 * cover all six properties.
 */
package app.servicepackage3

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata as VodItem

internal data class ServicePackageItemSerialWithoutSeason(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?
) : VodItem.SerialWithoutSeason
