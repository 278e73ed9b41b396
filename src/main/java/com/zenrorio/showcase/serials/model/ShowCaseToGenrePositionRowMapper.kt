/*
 * Mapper contract for genre rows, whose input pairs a genre feed line with a position row that is
 * already built. That input also serves as a row view: its content comes from the feed line, while
 * its id, item count, name and position are read from the paired row.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.common.Mapper
import com.zenrorio.showcase.model.PositionRowImpl
import com.zenrorio.showcase.model.ShowCase
import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.showcase.recommendations.RecommendationImpl

interface ShowCaseToGenrePositionRowMapper : Mapper<ShowCaseToGenrePositionRowMapper.Param, PositionRowImpl> {
    data class Param(
        private val showCase: ShowCase.FeedLine.Genre,
        private val positionRowImpl: PositionRowImpl
    ) : ShowCasePositionRow {
        override val content: List<RecommendationImpl.Genre>
            get() = showCase.items

        val id: String
            get() = positionRowImpl.id

        override val itemsCount: Int
            get() = positionRowImpl.itemsCount

        override val name: String?
            get() = positionRowImpl.name

        override val position: Int
            get() = positionRowImpl.position

        /**
         * Computed once at construction, and null pagination counts as the last page.
         */
        val isLastPage = showCase.pagination?.isLastPage ?: true
    }
}
