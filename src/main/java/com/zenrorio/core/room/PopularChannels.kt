/*
 * Room table holding a count for each channel, one row per channelId.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index
import android.arch.persistence.room.PrimaryKey

@Entity(tableName = "popular_channels",
        indices = [Index(value = ["channelId"], name = "popular_channel_id_ind")])
/**
 * Both fields default to -1.
 */
class PopularChannels (@PrimaryKey var channelId: Int = -1, var count: Int = -1)
