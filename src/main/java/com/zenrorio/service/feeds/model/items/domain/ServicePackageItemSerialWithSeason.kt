/*
 * Immutable Metadata.SerialWithSeason item for one season of a series in a feed; itemType is
 * passed in, and seasonNumber, seasonId, vodMetadataId and posterUrl are all nullable.
 */
package com.zenrorio.service.feeds.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

data class ServicePackageItemSerialWithSeason(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val seasonNumber: Int?,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?,
    override val seasonId: String?
) : Metadata.SerialWithSeason
