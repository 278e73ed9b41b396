/*
 * Narrows Mapper to converting a received array item into ExtraInfo.
 */
package app.vod.feed

import com.zenrorio.common.Mapper
import com.zenrorio.vod.model.VodItems as ExtraInfo
import com.zenrorio.common.serialization.Item

interface VodMapper : Mapper<Item.ReceiveArrayItem<*>, ExtraInfo>
