package app.navigation

import app.genres.GenrePosition

/**
 * Launch params for GenreGridAction; isSerial is copied into the grid payload.
 */
data class GenreGridParam(
    val genrePosition: GenrePosition,
    val isSerial: Boolean,
) : ItemMapper.LaunchParams
