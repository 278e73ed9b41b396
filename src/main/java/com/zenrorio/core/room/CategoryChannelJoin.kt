/*
 * Room entity that links categories to channels, with categoryId and channelId together as the
 * primary key, so each pair is stored once.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Entity
import android.arch.persistence.room.ForeignKey

@Entity(tableName = "category_channel_join",
        primaryKeys = ["categoryId", "channelId"],
        foreignKeys = [(ForeignKey(entity = Category::class,
                parentColumns = arrayOf("id"),
                childColumns = arrayOf("categoryId"))),
            (ForeignKey(entity = DbChannel::class,
                    parentColumns = arrayOf("_id"),
                    childColumns = arrayOf("channelId"),
                    onDelete = ForeignKey.CASCADE,
                    onUpdate = ForeignKey.CASCADE))
        ])
data class CategoryChannelJoin(val categoryId: Int, val channelId: Int)
