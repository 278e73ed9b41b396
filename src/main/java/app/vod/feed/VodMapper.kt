package app.vod.feed

import app.time.Mapper
import app.vod.model.ExtraInfo
import com.zenrorio.common.serialization.Item

/**
 * Converts a raw array response item into ExtraInfo.
 */
interface VodMapper : Mapper<Item.ReceiveArrayItem, ExtraInfo>
