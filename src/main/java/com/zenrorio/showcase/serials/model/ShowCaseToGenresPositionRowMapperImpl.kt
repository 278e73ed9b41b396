/*
 * Builds a genre row from the paired input, taking its items and last-page flag and setting the
 * item count to Integer.MAX_VALUE instead of the input's itemsCount.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.PositionRowImpl

internal class ShowCaseToGenresPositionRowMapperImpl : ShowCaseToGenrePositionRowMapper {
    override fun map(value: ShowCaseToGenrePositionRowMapper.Param): PositionRowImpl =
        PositionRowImpl.GenreRow(
            id = value.id,
            itemsCount = Integer.MAX_VALUE,
            position = value.position,
            name = value.name,
            content = value.content,
            isLastPage = value.isLastPage
        )

}
