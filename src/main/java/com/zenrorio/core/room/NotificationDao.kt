/*
 * Room queries on the notification table, returning either plain Notification rows or
 * NotificationWithChannel with matching channels. Reads are Maybe or Single; writes run
 * synchronously.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface NotificationDao {

    /**
     * Returns the earliest row by startTime; the Maybe completes empty when the table has no rows.
     */
    @Query("SELECT * FROM notification ORDER BY startTime LIMIT 1")
    fun getFirst(): Maybe<NotificationWithChannel>

    @Query("SELECT * FROM notification ORDER BY startTime LIMIT 1")
    fun getFirstNotification(): Maybe<Notification>

    @Query("SELECT * FROM notification")
    fun getAll(): Maybe<List<NotificationWithChannel>>

    @Query("SELECT * FROM notification")
    fun getAllNotifications(): Maybe<List<Notification>>

    @Query("SELECT * FROM notification WHERE serviceId = :serviceId AND startTime = :startTime ORDER BY startTime LIMIT 1")
    fun getNotification(startTime: String, serviceId: String): Single<Notification>

    /**
     * Deletes rows starting at or before currentTime: with 1000, rows at 900 and 1000 go and a row
     * at 1001 stays. Returns the number of rows deleted.
     */
    @Query("DELETE FROM notification WHERE startTime <= :currentTime")
    fun clearNotifications(currentTime: Long): Int

    /**
     * A row whose serviceId and startTime already exist is skipped, and its returned id is -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(vararg notification: Notification): List<Long>

    @Delete
    fun deleteAll(vararg notification: Notification): Int
}
