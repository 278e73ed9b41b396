/*
 * Adapts a Room category row and its channels to the mds Category model, so query results can be
 * used wherever that model is expected.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Embedded
import android.arch.persistence.room.Relation

import com.zenrorio.phoenix.Channel

class CategoryWithChannels: com.zenrorio.core.mds.models.Category {

    @Embedded
    lateinit var category: Category

    /**
     * Room fills this with the DbChannel rows whose category_id equals this category's id.
     */
    @Relation(parentColumn = "id",
            entityColumn = "category_id")
    lateinit var dbChannelList: List<DbChannel>

    override fun getId(): String = category.id.toString()

    /**
     * Copies into a new list, typed as Channel.
     */
    override fun getChannels(): List<Channel> = dbChannelList.toList()

    override fun getName(): String = category.title

    override fun getPosition(): Int = category.position

}
