/*
 * Room DAO for the channel table, used to insert, look up, delete and read category ids for
 * channels.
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
interface ChannelDao {
    /**
     * IGNORE leaves an existing channel row unchanged when the new row conflicts with it.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(vararg dbChannel: DbChannel)

    @Query("SELECT * FROM channel")
    fun getAll(): Single<List<DbChannel>>

    @Query("SELECT * FROM channel where id = :id")
    fun getbyId(id: Int): Maybe<DbChannel>

    /**
     * The caller supplies any % or _ wildcards, and NOCASE makes the match ignore case.
     */
    @Query("SELECT * FROM channel WHERE dbName LIKE :name COLLATE NOCASE")
    fun getChannelsByName(name: String): Maybe<List<DbChannel>>

    /**
     * A list, so a missing id gives an empty list rather than an error.
     */
    @Query("SELECT category_id FROM channel where id = :id")
    fun getCategoryForChannel(id: Int): Single<List<Int>>

    @Query("SELECT category_id FROM channel where id = :id "+
            "AND category_id != :excludeCategory")
    /**
     * Room's Single fails with an empty-result error when no row matches.
     */
    fun getCategoryForChannel(id: Int, excludeCategory: String): Single<Int>

    @Delete
    fun delete(vararg dbChannel: DbChannel): Int

    /**
     * Clears the whole table and returns the count of deleted rows.
     */
    @Query("DELETE FROM channel")
    fun deleteAll(): Int


}
