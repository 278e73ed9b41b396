/*
 * Room access to popular_channels: reads rank rows by count, and both insert forms overwrite any
 * row with the same channelId.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe
import io.reactivex.Single

@Dao
interface PopularChannelsDao {
    /**
     * Returns at most 15 rows, highest count first; rows with equal counts have no set order.
     */
    @Query("SELECT * FROM popular_channels ORDER BY count DESC LIMIT 15")
    fun getAllPopulars(): Maybe<List<PopularChannels>>

    @Query("SELECT * FROM popular_channels where channelId = :id LIMIT 1")
    fun getPopularWithId(id: String): Single<PopularChannels>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(vararg channel: PopularChannels): List<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(channel: PopularChannels): Long
}
