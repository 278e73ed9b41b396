/*
 * Copies a banner block's id, position, name and items unchanged into a banner row, with no
 * defaults and no null handling.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase

internal class ShowCaseToBannerPositionRowMapperImpl : ShowCaseToBannerPositionRowMapper {
    override fun map(value: ShowCase.Banners): PositionRowImpl =
        PositionRowImpl.BannerRow(
            id = value.id,
            position = value.position,
            name = value.name,
            content = value.items
        )
}
