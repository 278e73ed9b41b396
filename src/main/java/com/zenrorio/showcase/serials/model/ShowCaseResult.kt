/*
 * Result of loading showcase rows: either a list of rows with pagination, or an empty variant that
 * still carries pagination.
 */
package com.zenrorio.showcase.serials.model

import com.zenrorio.showcase.model.ShowCasePositionRow
import com.zenrorio.vod.model.Pagination

sealed class ShowCaseResult {
    abstract val pagination: Pagination?

    data class NotEmpty(
        val rows: List<ShowCasePositionRow>,
        override val pagination: Pagination?
    ) : ShowCaseResult()

    data class Empty(
        override val pagination: Pagination?
    ) : ShowCaseResult()
}
