/*
 * Contract for mapping a TV channel into a search card.
 */
package com.zenrorio.search.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.tv.model.Channel

interface ChannelToSearchCardObject : Mapper<Channel, SearchCardObject>
