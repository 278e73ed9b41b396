/*
 * Implements the app's database interface by passing each call to one of four Room DAOs:
 * notifications, melneNia continue-watch rows, profiles and popular-channel counters. Many
 * operations come in a blocking, a suspend and an RxJava Single form over the same DAOs.
 * Continue-watch rows are scoped by domain code and handed out as LastWatchPointImpl values. Three
 * Koin-injected services reach beyond the tables: the DRM interactor names the current profile,
 * the channel directory answers category lookups, and the channels repository turns popular
 * counters into channels.
 */
package com.zenrorio.database

import androidx.room.EmptyResultSetException
import androidx.room.RoomDatabase
import com.zenrorio.database.dao.MelneNiaDao
import com.zenrorio.database.dao.NotificationDao
import com.zenrorio.database.dao.PopularChannelsDao
import com.zenrorio.database.dao.ProfileDao
import com.zenrorio.database.models.EntityMelneNia
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityPopularChannels
import com.zenrorio.database.models.EntityProfile
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.tvguide.providers.channel.ChannelDirectory
import com.zenrorio.tv.channels.repo.ChannelsRepository
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.last.LastWatchPoint
import com.zenrorio.watch.last.LastWatchPointImpl
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * "Phoenix.db" of the current generation (version 12): continue-watch points, notifications,
 * profiles and popular channels, over the DAOs of com.zenrorio.database.dao.
 */
abstract class AppDatabaseImpl : RoomDatabase(), AppDatabase, KoinComponent {
    private val tag: String = AppDatabaseImpl::class.java.simpleName
    /**
     * Koin injects these lazily on first access, not at database construction.
     */
    private val channelsRepository: ChannelsRepository by inject()
    /**
     * Read only by updatecurrentProfilePin, to choose which profile row gets the new PIN.
     */
    private val drmInteractor: DrmInteractor by inject()
    /**
     * Read only by getCategoryForChannel, which scans its categories and each category's channel
     * list.
     */
    private val channelDirectory: ChannelDirectory by inject()

    /**
     * Room generates the bodies of these DAO getters in its subclass of this database.
     */
    abstract fun notificationDao(): NotificationDao
    abstract fun melneNiaDao(): MelneNiaDao
    abstract fun popularChannelsDao(): PopularChannelsDao
    abstract fun profileDao(): ProfileDao

    override fun clearNotifications(time: Long): Int = notificationDao().clearNotifications(time)

    override suspend fun susGetNotificationsStartTimeBefore(startTime: Long): List<EntityNotification> =
        notificationDao().susGetNotificationsStartTimeBefore(startTime).toList()

    override fun insertNotification(notification: EntityNotification) {
        notificationDao().insertAll(notification)
    }

    override suspend fun susInsertNotification(notification: EntityNotification) {
        notificationDao().susInsertAll(notification)
    }

    override fun deleteNotification(notification: List<EntityNotification>) {
        // The list is spread into the DAO's vararg parameter, so an empty list passes no entities.
        notificationDao().deleteAll(*notification.toTypedArray())
    }

    override suspend fun susDeleteNotification(notification: List<EntityNotification>) {
        // Unlike deleteNotification, the array is passed as a single argument rather than spread.
        notificationDao().susDeleteAll(notification.toTypedArray())
    }

    override fun getNearestNotification(): Single<List<EntityNotification>> = notificationDao().getFirstNotification()

    override fun isNotificationExist(startTime: String, serviceId: String): Boolean {
        // blockingGet holds the calling thread until the DAO's Single emits. Only a result of
        // exactly 1 counts as present, so a count of 2 also yields false.
        return notificationDao().isExists(startTime, serviceId).blockingGet() == 1
    }

    override suspend fun susIsNotificationExist(startTime: String, serviceId: String): Boolean =
        notificationDao().susIsExists(startTime, serviceId) == 1

    override fun getNotification(startTime: String, serviceId: String): Single<EntityNotification> =
        notificationDao().getNotification(startTime, serviceId)

    /**
     * Each row keeps only its film id and its progress in seconds.
     */
    override suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint> {
        return melneNiaDao().getAllMelneNiaForDomainCode(domainCode)
            .map { model ->
                LastWatchPointImpl(model.filmId, model.progressInSeconds)
            }
    }

    /**
     * The stored row holds domain code, metadata id and progress. The returned Long is whatever
     * the DAO's insert returns.
     */
    override suspend fun addMelneNia(domainCode: String, metadataId: String, progress: Int, duration: Int): Long =
        melneNiaDao().insertMelneNia(EntityMelneNia(domainCode, metadataId, progress))

    override suspend fun removeContinueWatches(domainCode: String, filmIds: Array<String>) {
        melneNiaDao().deleteFilmIdsForDomainCode(domainCode, filmIds)
    }

    override suspend fun removeMelneNiaForDomainCodeAndFilmId(domainCode: String, filmId: String) {
        melneNiaDao().deleteForDomainCodeAndFilmId(domainCode, filmId)
    }

    override suspend fun removeAllMelneNiaForDomainCode(domainCode: String) {
        melneNiaDao().deleteAllForDomainCode(domainCode)
    }

    override suspend fun removeMelneNia(melneNia: EntityMelneNia) {
        melneNiaDao().deleteMelneNia(melneNia)
    }

    override fun insertProfile(dreid: String, pin: String?, isProfileIdRemembered: Boolean) {
        profileDao().insertAll(EntityProfile(dreid, pin))
    }

    override suspend fun susInsertProfile(dreid: String, pin: String?, isProfileIdRemembered: Boolean): Long =
        profileDao().susInsertAll(EntityProfile(dreid, pin))

    override fun updatecurrentProfilePin(pin: String?) {
        // The current profile is the signed-in account's domain code. The PIN dialog calls this on the main thread,
        // where Room refuses queries, so the write runs on the IO scheduler.
        val dreid = drmInteractor.getDomainCode()
        // dreid is read on the caller's thread before scheduling. The call returns at once, so a
        // profile read made straight afterwards may still see the old PIN.
        Schedulers.io().scheduleDirect { profileDao().updateCurrentProfilePin(dreid, pin) }
    }

    /**
     * If the DAO emits a null row, the !! throws inside map and the Single ends with an error
     * instead of a value.
     */
    override fun getProfile(dreid: String): Single<EntityProfile> = profileDao().getProfile(dreid).map { it!! }

    override suspend fun susGetProfile(dreid: String): EntityProfile? = profileDao().susGetProfile(dreid)

    override fun insertNewPopular(id: String, count: Int) {
        // The id must parse as an Int, because rows are keyed by id.toInt().
        popularChannelsDao().insert(EntityPopularChannels(id.toInt(), count))
    }

    @Deprecated(message = "remove")
    override fun getCategoryForChannel(channelServiceId: Int, excludeCategory: String): Single<Int> =
        // This schema keeps no channels: the channel list's categories answer as the channel table did, with an
        // error when no other category lists the channel.
        Single.fromCallable {
            // Categories are checked in directory order, skipping excludeCategory. For example, if
            // channel 7 is listed in categories A and B and A is excluded, B's id is returned.
            // Category ids must parse as Int. The lookup runs only when the Single is subscribed.
            channelDirectory.getCategoriesList().firstOrNull { category ->
                category.id != excludeCategory && channelDirectory.getChannelsForCategory(category.id, HashMap())
                    .orEmpty().any { it.id == channelServiceId.toString() }
            }?.id?.toInt() ?: throw EmptyResultSetException("no category for channel $channelServiceId")
        }

    override suspend fun getAllPopularsWithChannel(): List<Channel> {
        // Channels missing from the channel list are dropped, and the rest keep the DAO's order.
        return popularChannelsDao().getAllPopulars().orEmpty().mapNotNull {
            // Stored Int ids are turned back into strings for the repository lookup.
            channelsRepository.getChannelByMdsId(it.channelId.toString())
        }
    }

    override fun updateChannelPopular(id: String): Single<Long> {
        val entry = popularChannelsDao().getPopularWithId(id)
        return entry
            .map {
                // The fetched entity is changed in place, so a count of 4 becomes 5, and is then
                // written back. The Long from insert becomes the Single's value.
                it!!.count++
                popularChannelsDao().insert(it)
            }
            // Channel not stored yet: start its counter at 1
            .onErrorResumeNext { _: Throwable ->
                Single.just(popularChannelsDao().insert(EntityPopularChannels(id.toInt(), 1)))
            }
            .subscribeOn(Schedulers.io())
    }
}
