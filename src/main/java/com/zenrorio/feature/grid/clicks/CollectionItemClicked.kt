/*
 * Defines the click contract for collection grid items; its param holds the collection and an
 * optional button place used for statistics.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.proto.CollectionButtonPlace
import com.zenrorio.showcase.collections.Collection

interface CollectionItemClicked : GridItemClicked<CollectionItemClicked.Param> {
    data class Param(
        val collection: Collection,
        val source: CollectionButtonPlace? = null
    ) : GridItemClicked.Param
}
