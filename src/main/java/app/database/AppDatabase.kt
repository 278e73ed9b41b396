package app.database

import app.epg.model.Channel2
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityProfile

/**
 * The app's database as the PIN code synchronizer reads it: the profile of a device, its PIN code
 * and whether a PIN code is set; the reminders that the notification poller reads and replaces; and
 * the stored channels that the category manager matches against its categories.
 */
interface AppDatabase {
    suspend fun getProfile(dreid: String): EntityProfile?
    suspend fun updatePinCode(pin: String, isPinCodeSet: Boolean)
    suspend fun updatePinCodeState(isPinCodeSet: Boolean)
    suspend fun updateProfileAuth(dreid: String, isAuthorized: Boolean)
    suspend fun getNotificationsSince(time: Long): List<EntityNotification>
    fun setLastCheck(time: Long)
    fun replaceNotifications(notifications: List<EntityNotification>)
    suspend fun getChannels(): List<Channel2>
}
