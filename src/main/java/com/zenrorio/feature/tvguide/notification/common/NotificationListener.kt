/*
 * Declares a poller that can be started and stopped, exposing the latest batch of due reminders.
 */
package com.zenrorio.feature.tvguide.notification.common

import com.zenrorio.database.models.EntityNotification
import kotlinx.coroutines.flow.SharedFlow

interface NotificationListener {
    fun startCheckingNotification()
    fun stopNotificationChecker()
    val notifications: SharedFlow<List<EntityNotification>>
}
