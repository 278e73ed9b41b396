/*
 * Room DAO over notification_table, offering blocking, RxJava and suspend variants of insert,
 * delete and lookup. Lookups match on startTime plus serviceId. Time-based queries use a strict
 * "less than" bound.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityNotification
import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface NotificationDao {

    /**
     * REPLACE overwrites a conflicting row, and one row id is returned per argument, in argument
     * order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg notification: EntityNotification): List<Long>

    /**
     * There is no conflict strategy here, so Room's default ABORT makes a conflicting insert
     * throw, whereas insertAll replaces the row.
     */
    @Insert
    suspend fun susInsertAll(notification: EntityNotification)

    /**
     * Matches rows by primary key and returns how many were deleted.
     */
    @Delete
    fun deleteAll(vararg notification: EntityNotification): Int

    @Delete
    suspend fun susDeleteAll(notification: Array<out EntityNotification>): Int

    /**
     * Yields a list of at most one item, the earliest startTime, and an empty list when the table
     * is empty.
     */
    @Query("Select * From notification_table Order by startTime ASC Limit 1")
    fun getFirstNotification(): Single<List<EntityNotification>>

    @Query("Select * From notification_table")
    fun getAllNotifications(): Maybe<List<EntityNotification>>

    @Query("Select * From notification_table Where startTime = :startTime AND serviceId = :serviceId Limit 1")
    fun isExists(startTime: String, serviceId: String): Single<Int>

    @Query("Select * From notification_table Where startTime = :startTime AND serviceId = :serviceId Limit 1")
    suspend fun susIsExists(startTime: String, serviceId: String): Int

    /**
     * Room's Single signals an error rather than emitting when no row matches.
     */
    @Query("Select * From notification_table Where startTime = :startTime AND serviceId = :serviceId Limit 1")
    fun getNotification(startTime: String, serviceId: String): Single<EntityNotification>

    /**
     * A notification whose startTime equals currentTime is kept, and the count of deleted rows is
     * returned.
     */
    @Query("Delete from notification_table Where startTime < :currentTime")
    fun clearNotifications(currentTime: Long): Int

    /**
     * Uses the same strict bound, so startTime equal to the argument is excluded.
     */
    @Query("Select * From notification_table Where startTime < :startTime")
    suspend fun susGetNotificationsStartTimeBefore(startTime: Long): Array<EntityNotification>
}
