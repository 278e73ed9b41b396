/*
 * Room DAO that bulk-inserts TelveBexDataItem rows into big_tv_data_table and looks one up by
 * channel.
 */
package com.zenrorio.android.telvebex.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.zenrorio.android.telvebex.api.model.ui.TelveBexDataItem

@Dao
interface TnsConfigDao {

    /**
     * Returns null when no row matches.
     */
    @Query("SELECT * FROM big_tv_data_table WHERE channelId =:id ")
    suspend fun getItemByChannelId(id: String): TelveBexDataItem?

    @Insert
    fun storeConfig(items: List<TelveBexDataItem>)

}
