package com.zenrorio.database

import androidx.room.RoomDatabase
import app.database.AppDatabase
import app.database.dao.PopularChannelDao
import app.database.dao.ProfileDao
import app.database.dao.WatchDao
import app.database.dao.NotificationDao
import entity.PopularChannel
import entity.Profile
import content.ContentStore
import settings.SettingsRepository
import app.epg.model.Channel2
import app.history2.LastWatchItemModel
import com.zenrorio.database.models.EntityMelneNia
import com.zenrorio.database.models.EntityNotification
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

abstract class AppDatabaseImpl : AppDatabase, RoomDatabase(), KoinComponent {
    private val tag: String = AppDatabaseImpl::class.java.simpleName
    /**
     * Koin injects this lazily on first access, not at database construction.
     */
    private val contentStore: ContentStore by inject()
    private val userSession: SettingsRepository by inject()

    abstract fun notificationDao(): NotificationDao
    abstract fun melneNiaDao(): WatchDao
    abstract fun progressDao(): PopularChannelDao
    abstract fun profilePinDao(): ProfileDao

    override fun deleteNotificationsOlderThan(time: Long) = notificationDao().deleteOlderThan(time)

    override suspend fun getNotifications(startTime: Long): List<EntityNotification> =
        notificationDao().getNotificationsBefore(startTime).toList()

    override suspend fun insertNotification(notification: EntityNotification) {
        notificationDao().insert(notification)
    }

    override fun deleteNotificationsSync(notification: List<EntityNotification>) {
        // The list is spread into varargs, so an empty list passes no entities.
        notificationDao().delete(*notification.toTypedArray())
    }

    override suspend fun Exists(startTime: String, serviceId: String): Boolean {
        // Only a count of exactly 1 is reported as existing.
        return notificationDao().exists(startTime, serviceId) == 1
    }

    override suspend fun deleteNotifications(notification: List<EntityNotification>) {
        notificationDao().deleteAll(*notification.toTypedArray())
    }

    override suspend fun getMelneNia(domainCode: String): List<LastWatchItemModel>? {
        // A null result from the DAO stays null rather than becoming an empty list.
        return melneNiaDao().getWatches(domainCode)
            ?.map { model ->
                LastWatchItemModel(model.filmId, model.progressInSeconds)
            }
    }

    override suspend fun saveMelneNia(domainCode: String, metadataId: String, progress: Int, duration: Int) {
        melneNiaDao().insert(com.zenrorio.database.models.EntityMelneNia(domainCode, metadataId, progress))
    }

    override suspend fun deleteMelneNia(domainCode: String, filmIds: Array<String>) {
        melneNiaDao().deleteByFilmIds(domainCode, filmIds)
    }

    override suspend fun updateCurrentProfilePin(pin: String, isPinOn: Boolean) {
        // With no current user id, the pin is left unchanged.
        val profileId = userSession.userId() ?: return
        profilePinDao().updateSync(Profile(profileId, pin, isPinOn))
    }

    override suspend fun updateProfilePinEnabled(dreid: String, isPinOn: Boolean) {
        profilePinDao().update(Profile(dreid, null, isPinEnabled = isPinOn))
    }

    override fun incrementChannelPopularity(id: String): Single<Long> {
        val entry = progressDao().getChannel(id)
        return entry
            .map {
                // The counter is bumped in memory, then the whole entity is written back.
                it.progress++
                progressDao().insert(it)
            }
            // Channel not stored yet: start its counter at 1
            .onErrorResumeNext {
                // The id must parse as an Int, because new rows are keyed by id.toInt().
                Single.just(progressDao().insert(PopularChannel(id.toInt(), 1)))
            }
            .subscribeOn(Schedulers.io())
    }

    override suspend fun getPopularChannels(): List<Channel2> {
        // Channels missing from contentStore are dropped, and the rest keep the DAO's order.
        return progressDao().getPopularChannels().mapNotNull {
            contentStore.get(it.id.toString())
        }
    }

    override suspend fun getProfile(dreid: String) = profilePinDao().getProfile(dreid)
}
