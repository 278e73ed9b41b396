/*
 * Turns one raw search result into a typed search card, or returns null when no card can be built.
 * map picks a branch by the item's result type. Program, catchup and program-group results need
 * their channel to be found in the channel repository. Metadata results need a metadata id and
 * become serial or film cards by VOD type. Any other type falls back to the pagination type, where
 * only persons yield a card. Missing names and posters become empty strings rather than null.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.pagination.PaginationType
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.search.model.SearchItem
import com.zenrorio.search.model.SearchItemImpl
import com.zenrorio.search.model.SearchMapObject
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.vod.model.VodType

/**
 * channelsProvider is only read, to look up the channel of EPG and program-group results by MDS
 * id.
 */
internal class SearchItemToSearchCardObjectImpl(private val channelsProvider: ChannelsRepository) :
    SearchItemToSearchCardObject {
    override fun map(value: SearchMapObject): SearchCardObject? {
        return when (value.item.itemType) {
            SearchResultFeedType.CATCHUP -> mapCatchupEvent(value.item as SearchItem)
            SearchResultFeedType.PROGRAMS -> mapEpgEvent(value.item as SearchItem)
            SearchResultFeedType.METADATA -> mapMetadataEvent(value.item as SearchItem)
            SearchResultFeedType.PROGRAM_GROUP -> mapProgramGroup(value.item as SearchItem)
            else -> mapByPaginationType(value)
        }
    }

    private fun mapCatchupEvent(value: SearchItem): SearchCardObject.SearchEpg.SearchCatchup? {
        // An unknown channel id makes the whole card null, so a card never lacks a channel name or
        // content id.
        val channel = channelsProvider.getChannelByMdsId(value.channelId)
        return if (channel != null) {
            SearchCardObject.SearchEpg.SearchCatchup(
                link = value.programLink,
                name = value.name ?: "",
                channelName = channel.name,
                channelContentId = channel.contentId.orEmpty(),
                posterUrl = value.posterUrl ?: "",
                showId = value.showId,
                startTime = value.startTime,
                endTime = value.endTime,
                catchupExpireTime = value.catchupExpireTime,
                channelID = value.channelId
            )
        } else {
            null
        }
    }

    private fun mapEpgEvent(value: SearchItem): SearchCardObject.SearchEpg.SearchProgram? {
        val channel = channelsProvider.getChannelByMdsId(value.channelId)
        return if (channel != null) {
            // Carries the same fields as the catchup card plus cuOnly, read from isCuOnly.
            SearchCardObject.SearchEpg.SearchProgram(
                link = value.programLink,
                name = value.name ?: "",
                channelName = channel.name,
                channelContentId = channel.contentId.orEmpty(),
                posterUrl = value.posterUrl ?: "",
                showId = value.showId,
                startTime = value.startTime,
                endTime = value.endTime,
                catchupExpireTime = value.catchupExpireTime,
                channelID = value.channelId,
                cuOnly = value.isCuOnly
            )
        } else {
            null
        }
    }

    private fun mapProgramGroup(value: SearchItem): SearchCardObject.SearchProgramGroup? {
        val channel = channelsProvider.getChannelByMdsId(value.channelId)
        return if (channel != null) {
            // Unlike the EPG cards, the link is the group URL and no start, end or expiry times
            // are carried.
            SearchCardObject.SearchProgramGroup(
                link = value.groupUrl,
                name = value.name ?: "",
                channelName = channel.name,
                channelContentId = channel.contentId.orEmpty(),
                posterUrl = value.posterUrl ?: "",
                showId = value.showId,
                cuOnly = value.isCuOnly
            )
        } else {
            null
        }
    }

    private fun mapMetadataEvent(item: SearchItem): SearchCardObject? {
        return when (item.vodType) {
            // Both serial VOD types map to a serial card; every other type, including a null
            // vodType, maps to a film card.
            VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> mapSerialItem(item)
            else -> mapFilmItem(item)
        }
    }

    private fun mapFilmItem(item: SearchItem): SearchCardObject.SearchVod.SearchFilm? {
        // A film card needs a metadata id, so without one the result is null. The !! below reads
        // the property again, since Kotlin cannot smart-cast an interface property.
        return if (item.metadataId != null) {
            // The poster prefers the vertical poster, then the regular one, then empty. Position
            // parses the string, so "3" gives 3 while null or "x" gives 0.
            SearchCardObject.SearchVod.SearchFilm(
                metadataId = item.metadataId!!,
                name = item.name ?: "",
                posterUrl = item.verticalPosterUrl ?: item.posterUrl ?: "",
                monetizationLabel = item.monetizationLabel,
                vodType = item.vodType,
                position = item.position?.toIntOrNull() ?: 0
            )
        } else {
            null
        }
    }

    private fun mapSerialItem(item: SearchItem): SearchCardObject.SearchVod.SearchSerial? {
        // Builds the same fields as the film card, differing only in the card type.
        return if (item.metadataId != null) {
            SearchCardObject.SearchVod.SearchSerial(
                metadataId = item.metadataId!!,
                name = item.name ?: "",
                posterUrl = item.verticalPosterUrl ?: item.posterUrl ?: "",
                monetizationLabel = item.monetizationLabel,
                vodType = item.vodType,
                position = item.position?.toIntOrNull() ?: 0
            )
        } else {
            null
        }
    }

    private fun mapByPaginationType(value: SearchMapObject): SearchCardObject? {
        return when (value.paginationType) {
            // Only person pages produce a card here; any other or null pagination type returns
            // null.
            PaginationType.PERSONS -> {
                mapPersonGroup(value.item)
            }
            else -> {
                null
            }
        }
    }

    /**
     * The poster URL serves as the card's poster, and postId is always left null.
     */
    private fun mapPersonGroup(value: SearchItemImpl): SearchCardObject.SearchPerson {
        // Unlike the other branches, this one never returns null, even with no name or poster.
        return SearchCardObject.SearchPerson(
            id = value.id,
            posterUrl = value.posterUrl ?: "",
            name = value.name ?: "",
            postId = null
        )
    }
}
