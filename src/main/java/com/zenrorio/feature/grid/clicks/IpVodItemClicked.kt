/*
 * Declares the click handler for recommendation VOD items; its parameter carries the item plus
 * optional statistics context.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.proto.ButtonPlace
import com.zenrorio.showcase.recommendations.IpVod

interface IpVodItemClicked: GridItemClicked<IpVodItemClicked.Param> {
    data class Param(
        val ipVod: IpVod,
        val source: ButtonPlace? = null,
        val gridName: String? = null,
        val collectionName: String? = null,
        val isFromSimilars: Boolean = false,
    ) : GridItemClicked.Param
}
