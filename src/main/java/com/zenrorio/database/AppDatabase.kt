/*
 * Declares the storage contract for continue-watching points, scheduled notifications, profiles
 * and popular channels, without fixing how any of them are stored. Notification and profile
 * operations come in two styles: a blocking or RxJava Single form, and a suspend form whose name
 * starts with "sus". Continue-watching operations are suspend only, and each takes a domainCode so
 * that entries can be read and removed per domain code.
 */
package com.zenrorio.database

import com.zenrorio.database.models.EntityMelneNia
import com.zenrorio.database.models.EntityNotification
import com.zenrorio.database.models.EntityProfile
import com.zenrorio.tv.model.Channel
import com.zenrorio.watch.last.LastWatchPoint
import io.reactivex.Single

interface AppDatabase {

    suspend fun getAllContinueWatches(domainCode: String): List<LastWatchPoint>
    /**
     * The Long result is discarded by ContinueDatabaseWatchEntityImpl, so no caller shown here
     * relies on it.
     */
    suspend fun addMelneNia(
        domainCode: String,
        metadataId: String,
        progress: Int,
        duration: Int,
    ): Long

    suspend fun removeContinueWatches(domainCode: String, filmIds: Array<String>)

    suspend fun removeMelneNiaForDomainCodeAndFilmId(domainCode: String, filmId: String)
    suspend fun removeAllMelneNiaForDomainCode(domainCode: String)
    suspend fun removeMelneNia(melneNia: EntityMelneNia)
    fun insertNotification(notification: EntityNotification)
    fun deleteNotification(notification: List<EntityNotification>)
    /**
     * Takes a time and returns an Int count, matching the shape of
     * NotificationDao.clearNotifications.
     */
    fun clearNotifications(time: Long): Int
    fun getNearestNotification(): Single<List<EntityNotification>>
    fun isNotificationExist(startTime: String, serviceId: String): Boolean
    fun getNotification(startTime: String, serviceId: String): Single<EntityNotification>
    suspend fun susInsertNotification(notification: EntityNotification)
    suspend fun susDeleteNotification(notification: List<EntityNotification>)
    suspend fun susGetNotificationsStartTimeBefore(startTime: Long): List<EntityNotification>
    suspend fun susIsNotificationExist(startTime: String, serviceId: String): Boolean
    /**
     * A call that passes only dreid gets pin = null and isProfileIdRemembered = false.
     */
    fun insertProfile(
        dreid: String,
        pin: String? = null,
        isProfileIdRemembered: Boolean = false
    )
    /**
     * No profile id is passed, unlike ProfileDao.updateCurrentProfilePin, which needs one, so the
     * implementation decides which profile is changed.
     */
    fun updatecurrentProfilePin(pin: String?)
    fun getProfile(dreid: String): Single<EntityProfile>
    suspend fun susGetProfile(dreid: String): EntityProfile?
    suspend fun susInsertProfile(
        dreid: String,
        pin: String? = null,
        isProfileIdRemembered: Boolean = false
    ): Long
    fun insertNewPopular(id: String, count: Int)
    /**
     * Any caller gets a compile-time deprecation warning with the message "remove".
     */
    @Deprecated(message = "remove")
    fun getCategoryForChannel(
        channelServiceId: Int,
        excludeCategory: String
    ): Single<Int>
    suspend fun getAllPopularsWithChannel(): List<Channel>
    fun updateChannelPopular(id: String): Single<Long>
}
