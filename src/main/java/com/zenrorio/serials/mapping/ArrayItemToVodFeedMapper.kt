/*
 * Declares the mapper contract from a received array of VOD feeds to showcase feed lines.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.DTOVodFeeds
import com.zenrorio.showcase.model.ShowCase

interface ArrayItemToVodFeedMapper : Mapper<Item.ReceiveArrayItem<DTOVodFeeds>, List<ShowCase.FeedLine>>
