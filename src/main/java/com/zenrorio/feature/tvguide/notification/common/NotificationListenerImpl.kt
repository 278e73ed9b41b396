/*
 * Polls the database every ten seconds for reminders that start within the next five minutes. Each
 * batch found is published on a shared flow that replays the last batch, removed from the table,
 * and announced with an app-wide broadcast. Expired rows are cleared on each pass before the
 * query. Polling runs in a supervisor-backed scope on the given dispatcher. Stopping cancels only
 * the children, so polling can be started again.
 */
package com.zenrorio.feature.tvguide.notification.common

import android.content.Context
import android.content.Intent
import com.zenrorio.database.AppDatabase
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.util.Logger
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NotificationListenerImpl(
    private val appDatabase: AppDatabase,
    private val context: Context,
    private val logger: Logger,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.IO,

    ) : NotificationListener {
    private val coroutineScope: CoroutineScope = CoroutineScope(context = defaultDispatcher + SupervisorJob())
    /**
     * With replay = 1, a collector that subscribes late still receives the most recent batch.
     */
    private val notificationsMutable = MutableSharedFlow<List<EntityNotification>>(replay = 1)
    override val notifications: SharedFlow<List<EntityNotification>> = notificationsMutable.asSharedFlow()

    companion object {
        private val TIME_TO_START = TimeUnit.MINUTES.toMillis(5)
        private val DELAY = TimeUnit.SECONDS.toMillis(10)
        private const val TAG = "NotificationListenerImpl"
    }

    private fun clearNotifications() {
        appDatabase.clearNotifications(time = System.currentTimeMillis())
    }

    private fun deleteOldNotification(notifications: List<EntityNotification>) {
        appDatabase.deleteNotification(notifications)
    }

    private val notificationIntent get() = Intent(NOTIFICATION_ACTION)

    override fun startCheckingNotification() {
        coroutineScope.launch {
            logger.d(TAG, "startCheckingNotification: ")
            // Each call launches its own loop, so calling start twice runs two pollers until stop
            // is called.
            while (isActive) {
                delay(DELAY)
                clearNotifications()
                // For example, at 12:00:00 this picks up rows that start before 12:05:00.
                val time = System.currentTimeMillis() + TIME_TO_START
                val notifications: List<EntityNotification> =
                    appDatabase.susGetNotificationsStartTimeBefore(startTime = time)
                if (notifications.isNotEmpty()) {
                    logger.d(TAG, "Received new notifications $notifications ")
                    notificationsMutable.emit(notifications)
                    // Deleting the emitted rows keeps the next pass from publishing them again.
                    deleteOldNotification(notifications)
                    context.applicationContext.sendBroadcast(notificationIntent)
                }
            }
        }
    }

    override fun stopNotificationChecker() {
        logger.d(TAG, "stopNotificationChecker: ")
        // Cancelling the children leaves the SupervisorJob active, unlike cancelling the scope, so
        // a later startCheckingNotification still launches.
        coroutineScope.coroutineContext.cancelChildren()
    }
}
