/*
 * Describes one page of genre positions together with its pagination state.
 */
package com.zenrorio.vod.genres

import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination

interface VodGenreItems {
    val pagination: Pagination
    val vodItems: List<GenrePosition>
}
