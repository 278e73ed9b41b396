/*
 * Declares the Room queries over mds_program: time-window and per-channel lookups, REPLACE inserts
 * and bulk deletes by past, future or expiry time. Each Single that returns one row fails when no
 * row matches. Times are compared as plain numbers, and getAllWithEndedEndTime defaults to
 * System.currentTimeMillis().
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
interface MdsProgramDao {
    /**
     * Both bounds are inclusive, so at an instant where one program ends and the next begins, both
     * are returned.
     */
    @Query("SELECT * FROM mds_program WHERE start_time <= :currentTime AND end_time >= :currentTime")
    fun getCurrentPrograms(currentTime: Long): Single<List<MdsProgram>>

    @Query("SELECT * FROM mds_program WHERE start_time <= :currentTime AND end_time >= :currentTime AND channel_id = :channelId")
    fun getCurrentProgramForChannel(currentTime: Long, channelId: Int): Single<MdsProgram>

    @Query("SELECT * FROM mds_program")
    fun getAll(): List<MdsProgram>

    @Query("SELECT * FROM mds_program WHERE end_time < :endTime")
    fun getAllWithEndedEndTime(endTime: Long = System.currentTimeMillis()): Maybe<List<MdsProgram>>

    /**
     * With the unique channel and start time index, a program sent again replaces its earlier row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg mdsProgram: MdsProgram) : List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(mdsProgram: List<MdsProgram>) : List<Long>

    @Query("DELETE FROM mds_program WHERE end_time < :time")
    fun deleteAllPast(time: Long): Int

    @Query("DELETE FROM mds_program WHERE start_time >= :time")
    fun deleteAllFuture(time: Long): Int

    @Query("DELETE FROM mds_program")
    fun deleteAll(): Int

    /**
     * Keeps only rows whose end time equals their expire date, and renames columns to fill
     * CuttedMdsProgram.
     */
    @Query("SELECT programId as id, expire_date as expireDate, service_id as serviceId FROM mds_program WHERE end_time == expire_date")
    fun getAllForExpiredCheck() : List<CuttedMdsProgram>

    /**
     * The expire_date > -1 test keeps rows still holding the -1 default.
     */
    @Query("DELETE FROM mds_program WHERE expire_date < :expireDate AND expire_date > -1")
    fun deleteAllExpired(expireDate: Long) : Int

    @Query("UPDATE MDS_PROGRAM SET expire_date = :expireDate WHERE programId = :id")
    fun updateExpireDateById(id: Long, expireDate: Long) : Int

    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND start_time = :timeToStart  ORDER BY start_time ASC LIMIT 1")
    fun getForChannelWithStartTime(channelId: Int, timeToStart: Long) : Single<MdsProgram>
    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND name = :programName AND start_time = :timeToStart  ORDER BY start_time ASC LIMIT 1")
    fun getForChannelWithStartTimeAndName(channelId: Int, programName:String, timeToStart: Long) : Single<MdsProgram>
    /**
     * Gives the next program on the channel, the earliest one starting strictly after the time.
     */
    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND start_time > :timeToStart ORDER BY start_time ASC LIMIT 1")
    fun getForChannelWithStartTimeMore(channelId: Int, timeToStart: Long) : Single<MdsProgram>

    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND end_time = :timeToEnd ORDER BY start_time ASC LIMIT 1")
    fun getForChannelWithEndTime(channelId: Int, timeToEnd: Long) : Single<MdsProgram>

    /**
     * Descending order picks the latest program on the channel that ends strictly before the time.
     */
    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND end_time < :timeToEnd ORDER BY start_time DESC LIMIT 1")
    fun getForChannelWithEndTimeLow(channelId: Int, timeToEnd: Long) : Single<MdsProgram>


    /**
     * Gives the latest end time over all channels; the Single fails on an empty table.
     */
    @Query("SELECT end_time FROM MDS_PROGRAM ORDER BY end_time DESC LIMIT 1")
    fun getLastProgrammTime() : Single<Long>

    /**
     * COUNT(name) skips nulls, so a group of null names reports 0.
     */
    @Query("SELECT name, COUNT(name) FROM MDS_PROGRAM GROUP BY name")
    fun getprogrammsGroupByName(): Single<List<CounterDataClass>>

    /**
     * The bound is strict, so with an expireDate of -1 or more, rows holding the -1 default are
     * left out.
     */
    @Query("SELECT * FROM mds_program WHERE channel_id = :channelId AND expire_date > :expireDate ORDER BY start_time ASC")
    fun getForChannelId(channelId: Int, expireDate: Long): Single<List<MdsProgram>>

    @Delete
    fun deleteAll(vararg program: MdsProgram)

    @Query("SELECT * FROM mds_program WHERE name LIKE :name COLLATE NOCASE ORDER BY start_time ASC")
    fun getProgramsByName(name: String) : Maybe<List<MdsProgram>>
}
