/*
 * Room DAO for popular_table, with plain inserts and reads. Neither insert sets a conflict
 * strategy, so Room's default ABORT makes a duplicate key throw.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zenrorio.database.models.EntityPopularChannels
import io.reactivex.Single

@Dao
interface PopularChannelsDao {

    @Insert
    fun insertAll(vararg channel: EntityPopularChannels): List<Long>

    @Insert
    fun insert(channel: EntityPopularChannels): Long

    /**
     * The list is declared nullable.
     */
    @Query("SELECT * FROM popular_table")
    suspend fun getAllPopulars(): List<EntityPopularChannels>?

    @Query("SELECT * FROM popular_table WHERE id = :id")
    fun getPopularWithId(id: String): Single<EntityPopularChannels?>
}
