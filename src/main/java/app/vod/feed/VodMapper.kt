package app.vod.feed

import com.zenrorio.common.Mapper
import app.vod.model.ExtraInfo
import com.zenrorio.common.serialization.Item

/**
 * Converts a raw array response item into ExtraInfo.
 */
interface VodMapper : Mapper<Item.ReceiveArrayItem<*>, ExtraInfo>
