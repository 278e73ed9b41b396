/*
 * Wraps each channel as it is in a search channel card, with no lookup, filtering or null result.
 */
package com.zenrorio.search.mapping

import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tv.model.Channel

class ChannelToSearchCardObjectImpl :
    ChannelToSearchCardObject {
    override fun map(value: Channel): SearchCardObject {
        return SearchCardObject.SearchChannel(
            channel = value
        )
    }
}
