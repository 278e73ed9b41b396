/*
 * Immutable Channel item in a service package feed, tied to its feed by servicePackageFeedId;
 * channelId and posterUrl may be null.
 */
package com.zenrorio.service.feeds.model.items.domain

import com.zenrorio.service.model.Channel
import com.zenrorio.service.model.ItemType

data class ServicePackageItemChannel(
    override val itemType: ItemType,
    override val name: String,
    override val posterUrl: String?,
    override val position: Int,
    override val servicePackageFeedId: String,
    override val channelId: String?
) : Channel
