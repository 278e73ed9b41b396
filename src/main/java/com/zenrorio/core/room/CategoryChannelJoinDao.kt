/*
 * Room DAO that loads every category row together with its related channels.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Query

import io.reactivex.Single

@Dao
interface CategoryChannelJoinDao {

    @Query("SELECT * from category")
    fun getCategoryesWithChannels(): Single<List<CategoryWithChannels>>

}
