/*
 * Declares the storage contract for profiles, popular-channel counters, notifications, channel
 * categories and EPG programmes. Reads return RxJava Single or Maybe, and the EPG update and clear
 * calls return Completable, so callers choose the thread they run on. The remaining writes and
 * removals are plain calls that run on the caller's thread. EPG writes are split between inserting
 * programmes into a temporary store and separate calls that update the origin table for past or
 * future events and clear the temporary one.
 */
package com.zenrorio.core.room

import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

interface AppDatabase {
    /**
     * Callers that pass only dreid get a null pin and isProfileIdRemembered set to false from
     * these defaults.
     */
    fun insertProfile(dreid: String, pin: String? = null, isProfileIdRemembered: Boolean = false)
    fun updatecurrentProfilePin(pin: String?)
    fun getProfile(dreid: String): Single<Profile>

    fun insertNewPopular(id: String, count: Int)
    fun deleteNotification(notification: Notification)
    fun insertNotification(notification: Notification)
    /**
     * Maybe, so it can complete without a value when no notification is stored.
     */
    fun getNearestNotification(): Maybe<Notification>
    fun getCategoryForChannel(channelServiceId: Int, excludeCategory: String): Single<Int>
    fun getCurrentProgrammForChannel(channel: Channel): Single<MdsProgram>
    fun getCurrentPrograms(): Single<List<MdsProgram>>
    /**
     * Takes channels grouped into lists; the overload below takes no channels.
     */
    fun updateExpireTime(channels: Collection<List<Channel>>)
    fun updateExpireTime()
    fun updateOriginTableForPastEventsAndClearTemproary()
    fun updateOriginTableForFutureEventsAndClearTemproary()
    /**
     * The default is evaluated at each call, so leaving it out passes the current wall-clock time
     * in milliseconds.
     */
    fun clearEpgEventsCompletable(timeToClear: Long = System.currentTimeMillis()): Completable
    fun getEpgForChannelId(channelId: Int, expireDate: Long): Single<List<MdsProgram>>
    fun insertMdsProgramsToTemroaryDB(mdsPrograms: List<java.util.ArrayList<EpgEvent>>)
    fun updateEpg(correctProgramsMutable: List<EpgEvent>) : Completable
    fun getForChannelIdByTimeAndName(channelId: Int, programName: String, startTime: Long): Single<MdsProgram>
    /**
     * Maybe lets a search with no matches complete empty rather than fail.
     */
    fun search(pattern: String, withRadio: Boolean): Maybe<SearchResult>
    fun getPgrogrammsForchannelId(channelId: Int): Single<List<MdsProgram>>
    /**
     * These removals return a plain Int rather than an Rx type, so the caller's thread waits for
     * them.
     */
    fun removeAllPrograms(): Int
    fun getNextEventForChannel(channelId: Int, startTime: Long): Single<MdsProgram>
    fun getPrefEventForChannel(channelId: Int, endTime: Long): Single<MdsProgram>


    fun getAllChannels(): Single<List<DbChannel>>


    fun updateChannelPopular(id: String): Single<Long>


    fun updateCategoriesWithChannels(categories: List<com.zenrorio.core.mds.models.Category>)
    fun getCategoryesWithChannels(): Single<List<CategoryWithChannels>>
    fun getCountMapper(): Single<List<CounterDataClass>>
    fun getNotification(startTime: String, serviceId: String): Single<Notification>
    fun getAllPopularsWithChannel(): Single<List<Channel>>
    fun removeAllArchivePrograms(): Int
    fun removeAllFuturePrograms(): Int
    fun clearNotifications(time: Long): Int

}
