/*
 * Click handler contract for genre grid items, parameterised by genre position and a serial flag.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.vod.model.GenrePosition

interface GenreItemClicked : GridItemClicked<GenreItemClicked.Param> {
    data class Param(
        val genrePosition: GenrePosition,
        val isSerial: Boolean,
    ) : GridItemClicked.Param
}
