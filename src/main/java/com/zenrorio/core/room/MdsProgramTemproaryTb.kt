/*
 * Defines the Room table mds_program_temp, where each row describes one program: its channel,
 * start and end times, text and poster fields, age rating and expiry.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

/**
 * A null programId lets Room assign the key on insert. channelId has no default, so every
 * construction must pass it, and the numeric fields fall back to -1.
 */
@Entity(tableName = "mds_program_temp")
data class MdsProgramTemproaryTb(
        @PrimaryKey(autoGenerate = true)
        var programId: Long? = null,
        @ColumnInfo(name = "name")
        var name: String? = "",
        @ColumnInfo(name = "channel_id")
        var channelId: Int?,
        @ColumnInfo(name = "start_time")
        var startTime: Long = -1,
        @ColumnInfo(name = "end_time")
        var endTime: Long = -1,
        @ColumnInfo(name = "description")
        var description: String? = "",
        @ColumnInfo(name = "poster_url")
        var posterUrl: String? = "",
        @ColumnInfo(name = "show_id")
        var showId: String? = "",
        @ColumnInfo(name = "service_id")
        var serviceId: String? = "",
        @ColumnInfo(name = "age_rating")
        var ageRating: Int = -1,
        @ColumnInfo(name = "expire_date")
        var expireDate: Long = -1
)
