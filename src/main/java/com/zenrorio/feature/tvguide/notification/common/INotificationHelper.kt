/*
 * Declares suspending operations to add, delete and check a stored reminder for one EPG event.
 */
package com.zenrorio.feature.tvguide.notification.common

import com.zenrorio.tv.model.EpgEvent

interface INotificationHelper {
    suspend fun susAddNotification(epgEvent: EpgEvent)
    suspend fun susDeleteNotification(epgEvent: EpgEvent)
    suspend fun susIsNotificationExist(epgEvent: EpgEvent): Boolean
}
