/*
 * Click handler contract for EPG grid items; its parameter carries the event and optional
 * statistics fields.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.tv.model.EpgEvent

interface EpgItemClicked : GridItemClicked<EpgItemClicked.Param> {
    data class Param(
        val epgEvent: EpgEvent,
        val source: Int? = null,
        val gridName: String? = null,
    ) : GridItemClicked.Param
}
