/*
 * Maps a received array to an ExtraInfo, which is an alias for VodItems, or to null.
 */
package app.showcase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.common.serialization.Item

internal interface VodItemMapper : Mapper<Item.ReceiveArrayItem<*>, ExtraInfo?>
