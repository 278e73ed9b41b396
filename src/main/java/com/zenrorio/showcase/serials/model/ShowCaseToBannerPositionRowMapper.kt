/*
 * Contract for turning a showcase banner block into a position row through Mapper.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

interface ShowCaseToBannerPositionRowMapper : Mapper<ShowCase.Banners, PositionRowImpl>
