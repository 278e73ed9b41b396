/*
 * Immutable value for one service-package feed entry that is a serial without seasons, exposed
 * through the Metadata.SerialWithoutSeason contract.
 */
package com.zenrorio.service.feeds.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

data class ServicePackageItemSerialWithoutSeason(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?,
) : Metadata.SerialWithoutSeason
