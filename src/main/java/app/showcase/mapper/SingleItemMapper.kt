/*
 * Maps one received single item to a VodItem, which is an alias for VodActions, or to null.
 */
package app.showcase.mapper

import com.zenrorio.common.Mapper
import com.zenrorio.vod.actions.model.VodActions as VodItem
import com.zenrorio.common.serialization.Item

interface SingleItemMapper : Mapper<Item.ReceiveSingleItem<*>, VodItem?>
