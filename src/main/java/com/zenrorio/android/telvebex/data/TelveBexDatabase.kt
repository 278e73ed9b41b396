package com.zenrorio.android.telvebex.data

import androidx.room.Database
import androidx.room.RoomDatabase
import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem

/**
 * If TelveBexDataItem's columns change without raising version, an existing database file fails to
 * open.
 */
@Database(entities = [TelveBexDataItem::class], version = 1, exportSchema = true)
abstract class TelveBexDatabase : RoomDatabase() {
    abstract fun getTnsConfigDao(): TnsConfigDao
}
