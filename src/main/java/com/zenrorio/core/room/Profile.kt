/*
 * Room table of profiles keyed by a dreid the caller supplies, not generated, with an optional
 * pin.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "profile")
data class Profile (
        @ColumnInfo(name = "dreid") @PrimaryKey(autoGenerate = false) val dreId : String,
        @ColumnInfo(name = "pin") val profilePin: String? = null
)
