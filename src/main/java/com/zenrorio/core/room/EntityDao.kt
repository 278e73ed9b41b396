/*
 * Room data access for the entity table, with Maybe-wrapped reads and synchronous writes that
 * return row counts where declared.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import io.reactivex.Maybe

@Dao
interface EntityDao {

    /**
     * The caller supplies any % or _ wildcards, and matching ignores case.
     */
    @Query("SELECT * FROM entity WHERE title LIKE :title COLLATE NOCASE")
    fun getByTitle(title: String): Maybe<List<EntityPhoenix>>

    @Query("SELECT * FROM entity WHERE id IN (:ids)")
    fun selectByIds(vararg ids: String): Maybe<List<EntityPhoenix>>

    @Query("DELETE FROM entity WHERE id IN (:ids)")
    fun deleteByIds(vararg ids: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg entityPhoenix: EntityPhoenix)

    /**
     * Without an onConflict strategy, Room aborts on a duplicate id and type_id, unlike the
     * replacing vararg overload.
     */
    @Insert
    fun insertAll(entityPhoenix: List<EntityPhoenix>)

    @Delete
    fun deleteAll(vararg entityPhoenix: EntityPhoenix): Int

    @Query("DELETE FROM entity WHERE id IN (:ids)")
    fun clearPrograms(ids: String)

    @Query("SELECT * FROM entity")
    fun getAll(): Maybe<List<EntityPhoenix>>

}
