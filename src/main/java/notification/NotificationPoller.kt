/*
 * Polls the database for upcoming reminders on a background scope and announces them. start runs a
 * loop that, every ten seconds, records the check time and asks for notifications against a moment
 * five minutes ahead. When any come back, it emits them to the shared flow, writes them back
 * through replaceNotifications and sends a broadcast. stop cancels the scope that loop runs in.
 */
package notification

import android.content.Context
import android.content.Intent
import app.database.AppDatabase
import com.zenrorio.database.models.EntityNotification
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class NotificationPoller(
    private val appDatabase: AppDatabase,
    private val context: Context,
    defaultDispatcher: CoroutineDispatcher = Dispatchers.IO
) : FlowController {

    companion object {
        private val TAG = NotificationPoller::class.java.simpleName
        private val pollInterval = TimeUnit.MINUTES.toMillis(5)
        private val retryDelay = TimeUnit.SECONDS.toMillis(10)
    }

    /**
     * SupervisorJob keeps one failing child from cancelling the scope. stop cancels this job
     * itself, so a start after stop gets a coroutine that is cancelled at once; each start call
     * launches its own loop.
     */
    private val scope: CoroutineScope = CoroutineScope(defaultDispatcher + SupervisorJob())

    /**
     * replay = 1 lets a collector that subscribes late still receive the last emitted list.
     */
    private val notificationsFlow = MutableSharedFlow<List<EntityNotification>>(replay = 1)
    override fun getFlow(): SharedFlow<List<EntityNotification>> = notificationsFlow.asSharedFlow()

    override fun start() {
        scope.launch {
            while (isActive) {
                // The wait comes before the first check, so checks start ten seconds after start
                // and repeat every ten seconds plus the loop's own running time. pollInterval sets
                // only the look-ahead, not the loop period.
                delay(retryDelay)

                updateLastCheck()

                // At a current time of 1,000,000 ms, for example, the query receives 1,300,000 ms.
                val notifications = appDatabase.getNotificationsSince(System.currentTimeMillis() + pollInterval)

                if (notifications.isNotEmpty()) {
                    notificationsFlow.emit(notifications)

                    saveNotifications(notifications)

                    val actionIntent = buildActionIntent()
                    context.applicationContext.sendBroadcast(actionIntent)
                }
            }
        }
    }

    override fun stop() {
        scope.coroutineContext.cancel()
    }

    private fun updateLastCheck() {
        appDatabase.setLastCheck(System.currentTimeMillis())
    }

    private fun saveNotifications(notifications: List<EntityNotification>) {
        appDatabase.replaceNotifications(notifications)
    }

    private fun buildActionIntent(): Intent {
        // setPackage restricts the broadcast to receivers in this app's own package.
        return Intent("com.zenrorio.feature.tvguide.notification.common.NOTIFICATION_ACTION").apply {
            setPackage(context.applicationContext.packageName)
        }
    }
}
