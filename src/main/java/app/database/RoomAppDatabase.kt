package app.database

import androidx.room.RoomDatabase
import app.auth.session.SessionService
import app.database.dao.NotificationDao
import app.database.dao.NotificationDaoImpl
import app.database.dao.ProfileDao
import app.database.dao.ProfileDaoImpl
import app.epg.model.Channel2
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityProfile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * The app's database as the PIN synchronizer, the notification poller and the category manager read it:
 * the Room database "Phoenix.db" that AppDatabaseProvider builds, through the DAOs of app.database.dao.
 * The profile that no dreid names is the device's, as DrmAuthSynchronizer keys it.
 */
class RoomAppDatabase(database: RoomDatabase) : AppDatabase, KoinComponent {
    private val profileDao: ProfileDao = ProfileDaoImpl(database)
    private val notificationDao: NotificationDao = NotificationDaoImpl(database)
    private val sessionService: SessionService by inject()
    private var lastCheck = 0L

    override suspend fun getProfile(dreid: String): EntityProfile? = profileDao.getProfile(dreid)

    override suspend fun updatePinCode(pin: String, isPinCodeSet: Boolean) =
        updateProfile { it.copy(profilePin = pin, pinOn = isPinCodeSet) }

    override suspend fun updatePinCodeState(isPinCodeSet: Boolean) = updateProfile { it.copy(pinOn = isPinCodeSet) }

    /** The schema keeps no sign-in state: a device's profile is stored when it is missing. */
    override suspend fun updateProfileAuth(dreid: String, isAuthorized: Boolean) {
        if (getProfile(dreid) == null) profileDao.insert(EntityProfile(dreid))
    }

    override suspend fun getNotificationsSince(time: Long): List<EntityNotification> =
        notificationDao.getNotificationsBefore(time).toList()

    override fun setLastCheck(time: Long) {
        lastCheck = time
    }

    /** The reminders that the poller has handed on leave the table, so each is handed on once. */
    override fun replaceNotifications(notifications: List<EntityNotification>) {
        notificationDao.delete(*notifications.toTypedArray())
    }

    /** The schema has held no channel table since version 11, so no channel is stored. */
    override suspend fun getChannels(): List<Channel2> = emptyList()

    private suspend fun updateProfile(change: (EntityProfile) -> EntityProfile) {
        val dreid = sessionService.deviceName
        profileDao.insert(change(getProfile(dreid) ?: EntityProfile(dreid)))
    }
}
