/*
 * Turns Leanback's row selection callback into season events for implementers, who supply both
 * abstract methods while onItemSelected is a default body. Each selection is logged, then the
 * selected item view holder is always passed to onItemViewHolderSelected, whatever the item is.
 * Only items that are Season instances also trigger onSeasonSelected.
 */
package com.zenrorio.feature.vod.serials.helpers

import androidx.leanback.widget.BaseOnItemViewSelectedListener
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter
import com.zenrorio.serials.contentcard.model.season.Season
import com.zenrorio.tools.extensions.logd

interface SeasonSelectedListener : BaseOnItemViewSelectedListener<Any> {
    companion object {
        private const val TAG = "SeasonSelectedListener"
    }
    fun onSeasonSelected(season: Season)

    override fun onItemSelected(
        itemViewHolder: Presenter.ViewHolder?,
        item: Any?,
        rowViewHolder: RowPresenter.ViewHolder?,
        row: Any?
    ) {
        logd("onItemSelected: $item", TAG)
        onItemViewHolderSelected(itemViewHolder)
        (item as? Season)?.also { onSeasonSelected(it) }
    }

    fun onItemViewHolderSelected(itemViewHolder: Presenter.ViewHolder?)

}
