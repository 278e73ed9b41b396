/*
 * Fills a ChannelDirectoryImpl with four channels in category "all". Both the category listing and
 * the allowed set must drop channel 2, which is hidden, and channel 3, whose live status is
 * CS_FORBIDDEN. Channel 4 is unpaid and channel 1 has no status at all, yet both stay.
 */
package com.zenrorio.feature.tvguide.providers.channel

import com.zenrorio.tv.channels.ChannelItemImpl
import com.zenrorio.walle.ContentStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The guide lists a category's channels and the allowed ones without hidden channels or those whose live status is forbidden. */
class ChannelDirectoryImplTest {

    /**
     * The id must parse as an Int, since it also gives the number and LCN. The service id becomes
     * "s<id>" and the content id "c<id>".
     */
    private fun channel(id: String, visible: Boolean) = ChannelItemImpl(
        _id = id, _name = "Channel $id", _number = id.toInt(), _lcn = id.toInt(), _description = null,
        _isRadio = false, _listId = null, _serviceID = "s$id", _streamUrl = "https://stream/$id",
        _catchupUrl = "https://catchup/$id", _thumbnailUrl = "https://thumb/$id", _posterUrl = null,
        _isNew = false, _contentId = "c$id", _isChannelVisible = visible, _categories = listOf("all"),
    )

    private fun status(contentId: String, live: ContentStatus) =
        ChannelContentDescriptionImpl(contentId, live, ContentStatus.CS_UNKNOWN, ContentStatus.CS_UNKNOWN, 0, 0)

    @Test
    fun hiddenAndForbiddenChannelsAreLeftOut() {
        val directory = ChannelDirectoryImpl()
        val channels = listOf(channel("1", true), channel("2", false), channel("3", true), channel("4", true))
        directory.addInCategoriesIdToChannelsMap("all", channels)
        channels.forEach { directory.addInServiceIdToChannelMap(it.serviceID, it) }
        // Keyed by content id; "c1" has no entry.
        val statuses = hashMapOf<String, ChannelContentDescription>("c3" to status("c3", ContentStatus.CS_FORBIDDEN), "c4" to status("c4", ContentStatus.CS_UNPAID))

        // The listing keeps insertion order, and an unknown category yields null rather than an
        // empty list.
        assertEquals(listOf("1", "4"), directory.getChannelsForCategory("all", statuses)?.map { it.id })
        assertNull(directory.getChannelsForCategory("unknown", statuses))
        directory.updateAllowedChannels(statuses)
        // Compared as a set, so the order of the allowed channels is not asserted.
        assertEquals(setOf("1", "4"), directory.getAllowedChannels().map { it.id }.toSet())
    }
}
