/*
 * Feeds ChannelActionsMapperImpl single-item answers for channel c1 and checks which
 * ChannelActionResult each set of attributes gives: an error, an action list holding BUY, or
 * otherwise watching.
 */
package com.zenrorio.tv.channels.mapping

import com.zenrorio.channels.model.ChannelActionResult
import com.zenrorio.common.SerialError
import com.zenrorio.common.serialization.Item
import com.zenrorio.tv.channels.models.DTOChannelActions
import com.zenrorio.tv.channels.models.DTOChannelActionsAttributes
import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import org.junit.Assert.assertEquals
import org.junit.Test

/** A channel's actions answer decides between watching, buying and an error. */
class ChannelActionsMapperImplTest {

    private val mapper = ChannelActionsMapperImpl()

    private fun answer(attributes: DTOChannelActionsAttributes) =
        Item.ReceiveSingleItem(DTOChannelActions("c1", attributes = attributes))

    @Test
    fun anErrorWinsOverTheActions() {
        // The error comes with BUY among the actions and still maps to Error, whose arguments are
        // the code, then the title, then the detail.
        val error = DTOChannelActionsAttributes(actions = listOf(TvodAction.BUY), error = SerialError(code = 403, detail = "Not in your packages", title = "Unavailable"))
        assertEquals(ChannelActionResult.Error(403, "Unavailable", "Not in your packages"), mapper.map(answer(error)))
        // Without a code the Error gets -1, and without a detail it gets null.
        val noCode = DTOChannelActionsAttributes(error = SerialError(title = "Unavailable"))
        assertEquals(ChannelActionResult.Error(-1, "Unavailable", null), mapper.map(answer(noCode)))
    }

    @Test
    fun buyingIsOfferedOnlyWhenTheActionsHoldBuy() {
        // Prices and balance come out as the Double's text, so 99.0 becomes "99.0"; the fourth
        // field stays null here.
        val buy = DTOChannelActionsAttributes(actions = listOf(TvodAction.BUY), minPrice = 99.0, balance = 10.0, balanceMessage = "Balance 10")
        assertEquals(ChannelActionResult.Buy("99.0", "10.0", "Balance 10", null), mapper.map(answer(buy)))
        val watch = DTOChannelActionsAttributes(actions = listOf(TvodAction.WATCH), isFavorite = true)
        assertEquals(ChannelActionResult.Watch(true), mapper.map(answer(watch)))
        // Attributes with no actions at all still map to Watch, built with its default arguments.
        assertEquals(ChannelActionResult.Watch(), mapper.map(answer(DTOChannelActionsAttributes())))
    }
}
