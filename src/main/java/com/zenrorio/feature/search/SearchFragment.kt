/*
 * Row operations of the search screen: adding, replacing and clearing result rows, plus an empty
 * row flagged as error or not.
 */
package com.zenrorio.feature.search

import androidx.leanback.widget.Row

import com.zenrorio.showcase.model.PositionRow

interface SearchFragment {
    fun addEmptyRow(isError: Boolean)
    fun updateVodAdapter()
    fun clearSearchResults()
    fun addRow(rowHor: PositionRow)
    fun replaceRow(position: Int, listRowHor: Row)
}
