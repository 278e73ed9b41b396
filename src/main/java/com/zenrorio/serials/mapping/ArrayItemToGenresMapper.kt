/*
 * Declares a Mapper from a received array of DTOVodGenres to one ShowCase.FeedLine.Genre.
 */
package com.zenrorio.serials.mapping

import com.zenrorio.common.Mapper
import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.vod.model.DTOVodGenres

interface ArrayItemToGenresMapper :
    Mapper<Item.ReceiveArrayItem<DTOVodGenres>, ShowCase.FeedLine.Genre>
