/*
 * Room row for the entity table, keyed by id together with type_id, so one id can exist once per
 * type.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo
import android.arch.persistence.room.Entity
import android.arch.persistence.room.Index

@Entity(tableName = "entity", primaryKeys = ["id", "type_id"],
    indices = [Index(name = "title", unique = false, value = ["title"])]
)
data class EntityPhoenix(
    val id: Int,
    @ColumnInfo(name = "type_id")
    val typeID: String,
    val title: String = "",
    val description: String? = "",
    val favorite: Int? = 0
) {
    /**
     * Type holds the type_id values that rows are filed under.
     */
    companion object Type {
        // The first letter is the Cyrillic "\u0441", as stored in existing rows
        val CHANNEL = "\u0441hannel"
        val PROGRAM = "mds_program"
    }
}
