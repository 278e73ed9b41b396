/*
 * Reads, stores and updates profile rows by dreid.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Single

@Dao
interface ProfileDao {
    /**
     * The Single fails when no profile has this dreid.
     */
    @Query("SELECT * FROM profile WHERE dreid = :dreid LIMIT 1")
    fun getProfile(dreid: String) : Single<Profile>

    /**
     * REPLACE overwrites any row with the same dreid.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(profile: Profile) : Long

    /**
     * Calling this without pin writes NULL into that profile's pin.
     */
    @Query("UPDATE profile SET pin = :pin WHERE dreid = :dreid")
    fun updateCurrentProfilePin(dreid: String, pin: String? = null)

}
