/*
 * Holds one page of genre positions and its pagination as plain read-only properties.
 */
package com.zenrorio.vod.genres

import com.zenrorio.vod.model.GenrePosition
import com.zenrorio.vod.model.Pagination

class VodGenreItemsImpl(
    override val pagination: Pagination,
    override val vodItems: List<GenrePosition>
): VodGenreItems
