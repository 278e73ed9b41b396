/*
 * Launch params for `GenreGridAction`: the genre to show and whether the grid lists serials.
 */
package app.navigation

import com.zenrorio.vod.model.GenrePosition

data class GenreGridParam(
    val genrePosition: GenrePosition,
    val isSerial: Boolean,
) : ItemMapper.LaunchParams
