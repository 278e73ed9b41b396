/*
 * Lists the closed set of statistic events for the VOD grid screens, so a `when` over them can be
 * exhaustive.
 */
package com.zenrorio.feature.statistic.pages.grid

import com.zenrorio.proto.ButtonPlace

sealed class GridVodStatisticType {
    object VodContentGridScreenShown : GridVodStatisticType()
    object VodCollectionGridShown : GridVodStatisticType()
    /**
     * Position is nullable, so a handler must cover a missing value.
     */
    class VodCollectionShown(val position: Int?, val name: String) : GridVodStatisticType()
    class VodItemClicked(val id: String, val buttonPlace: ButtonPlace) : GridVodStatisticType()
    object FilterResultShown : GridVodStatisticType()
    object Back : GridVodStatisticType()
    object RcuBack : GridVodStatisticType()
    object RcuBackFilterResults : GridVodStatisticType()
    object SearchGridScreenShown : GridVodStatisticType()
}
