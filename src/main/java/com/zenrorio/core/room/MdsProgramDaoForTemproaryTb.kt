/*
 * Applies to mds_program_temp the same REPLACE insert and the same past and future deletes as the
 * main program DAO, with time bounds written the same way.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface MdsProgramDaoForTemproaryTb {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(mdsPrograms: List<MdsProgramTemproaryTb>): List<Long>

    @Query("DELETE FROM mds_program_temp WHERE start_time >= :time")
    fun deleteAllFuture(time: Long): Int

    @Query("DELETE FROM mds_program_temp WHERE end_time < :time")
    fun deleteAllPast(time: Long): Int
}
