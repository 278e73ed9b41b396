/*
 * Exposes a serialized watch-history record through the WatchHistoryItem interface. Every property
 * is a getter recomputed from attributes or relationships on each read, so nothing is cached.
 */
package com.zenrorio.watch.history.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import kotlinx.serialization.Serializable
import com.zenrorio.watch.history.WatchHistoryItem

@Serializable
class WatchHistoryItemImpl(
    override val type: String,
    val attributes: AttrWatchHistoryItem,
    val relationships: RelationWatchHistoryItem,
) : WatchHistoryItem, SerialData() {

    override val progressInSeconds: Int
        get() = attributes.startWatchSecond

    /**
     * Always 0, whatever the attributes hold.
     */
    override val position: Int
        get() = 0

    override val duration: Long?
        get() = attributes.duration?.let { map(it) }

    override val name: String
        get() = attributes.name

    override val posterUrl: String?
        get() = verticalPosterUrl

    /**
     * Movies use their own vertical poster and every other type uses the serial's; if that choice
     * is null, the plain poster URL is the fallback.
     */
    override val verticalPosterUrl: String?
        get() = when (vodType) {
            VodType.MOVIE -> attributes.verticalPosterUrl
            else -> attributes.serialVerticalPosterUrl
        } ?: attributes.posterUrl

    override val seasonNumber: Int?
        get() = attributes.seasonNumber

    override val episodeNumber: Int?
        get() = attributes.episodeNumber
    override val vodType: VodType
        get() = attributes.vodType

    override val monetizationLabel: MonetizationLabel?
        get() = attributes.monetizationLabel

    /**
     * Episodes report the parent serial's id when the relationship carries one, and otherwise
     * their own metadata id.
     */
    override val metadataId: String
        get() = if (vodType == VodType.EPISODE) {
            relationships.serial?.data?.id ?: relationships.vodMetadata.data.id
        } else {
            relationships.vodMetadata.data.id
        }
}
