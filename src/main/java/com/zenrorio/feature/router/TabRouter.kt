/*
 * Callbacks for tab page selection, syncing to a category and channel, and refreshing notification
 * status.
 */
package com.zenrorio.feature.router

import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

interface TabRouter {
    fun onPageSelected(page: Pages)

    fun syncToCategoryPosition(categoryId: String, currentChannel: Channel, archiveEvent: EpgEvent?)

    fun updateNotificationsStatus()
}
