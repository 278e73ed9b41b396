/*
 * Defines the click contract for channel grid items; its param carries the channel ids, a category
 * type defaulting to NONE, an optional statistics source and a grid name.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.ChannelIds

interface ChannelItemClicked : GridItemClicked<ChannelItemClicked.Param> {
    data class Param(
        val channel: ChannelIds,
        val categoryType: CategoryType = CategoryType.NONE,
        val source: Int? = null,
        val gridName: String? = null
    ) : GridItemClicked.Param
}
