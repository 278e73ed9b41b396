/*
 * Contract for turning a showcase feed line into a position row through Mapper.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface FeedLineToPositionRowMapper : Mapper<ShowCase.FeedLine, PositionRowImpl>
