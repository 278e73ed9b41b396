/*
 * Holds a name and its count from a grouped query; count binds to the column named COUNT(name).
 */
package com.zenrorio.core.room

import android.arch.persistence.room.ColumnInfo

data class CounterDataClass(var name: String?,
                            @ColumnInfo(name = "COUNT(name)")
                    var count: Long) {
    override fun toString(): String {
        return "$name: count is $count"
    }
}
