/*
 * Room DAO over profile_table, whose reads and pin update select rows by profileId. Both inserts
 * use REPLACE, so saving a profile with an existing key overwrites that row.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityProfile
import io.reactivex.Single

@Dao
interface ProfileDao {

    @Insert( onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(profile: EntityProfile): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun susInsertAll(profile: EntityProfile): Long

    @Query("SELECT * FROM profile_table WHERE profileId = :dreid LIMIT 1")
    fun getProfile(dreid: String): Single<EntityProfile?>

    /**
     * Returns null when no row has this profileId.
     */
    @Query("Select * From profile_table Where profileId = :dreid Limit 1")
    suspend fun susGetProfile(dreid: String): EntityProfile?

    @Query("Update profile_table SET pinStatus = :pin WHERE profileId = :dreid")
    fun updateCurrentProfilePin(dreid: String, pin: String? = null)
}
