/*
 * Immutable Metadata.Movie item in a service package feed, tied to its feed by
 * servicePackageFeedId; vodMetadataId and posterUrl may be null.
 */
package com.zenrorio.service.feeds.model.items.domain

import com.zenrorio.service.model.ItemType
import com.zenrorio.service.model.Metadata

data class ServicePackageItemMovie(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val vodMetadataId: String?
) : Metadata.Movie
