/*
 * Maps a received channel-actions DTO to a ChannelActionResult. An error in the data is checked
 * first, and the actions list then decides between a Buy result with price and balance details and
 * a Watch result.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.channels.model.ChannelActionResult
import com.zenrorio.common.serialization.Item
import com.zenrorio.kotlinutil.extensions.then
import com.zenrorio.tv.channels.models.DTOChannelActions
import com.zenrorio.vod.actions.model.actionsv2.TvodAction

class ChannelActionsMapperImpl : ChannelActionsMapper {
    override fun map(value: Item.ReceiveSingleItem<DTOChannelActions>): ChannelActionResult {
        // An error returns at once, before actions are looked at, and a missing code is reported
        // as -1.
        value.data?.error?.let {
            return ChannelActionResult.Error(it.code ?: -1, it.title, it.detail)
        }
        // If data or its actions list is null, the result is Watch() with its defaults, so
        // isFavorite is not carried over in that case.
        return value.data?.let { data ->
            data.actions?.let {
                // Whether actions contains TvodAction.BUY goes to then, along with a Buy built
                // from price and balance fields and a Watch carrying isFavorite.
                it.contains(TvodAction.BUY).then(ChannelActionResult.Buy(
                    data.minPrice.toString(),
                    data.balance.toString(),
                    data.balanceMessage,
                    data.offerGroups
                ), ChannelActionResult.Watch(data.isFavorite))
            }
        } ?: ChannelActionResult.Watch()
    }
}
