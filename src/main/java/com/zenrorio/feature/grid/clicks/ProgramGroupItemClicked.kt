/*
 * Declares the click handler for EPG search cards, wrapping one search EPG item.
 */
package com.zenrorio.feature.grid.clicks

import com.zenrorio.search.model.SearchCardObject

interface ProgramGroupItemClicked : GridItemClicked<ProgramGroupItemClicked.Param> {
    data class Param(val searchEpg: SearchCardObject.SearchEpg) : GridItemClicked.Param
}
