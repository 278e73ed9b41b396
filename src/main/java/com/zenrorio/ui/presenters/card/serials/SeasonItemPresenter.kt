/*
 * Presents a Season as a Button labelled with its season number, and clears the label on unbind.
 */
package com.zenrorio.ui.presenters.card.serials

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Button
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.serials.contentcard.model.season.Season

class SeasonItemPresenter : Presenter() {

    /**
     * Views that are not Buttons are left untouched.
     */
    private fun setText(viewHolder: Presenter.ViewHolder?, data: String?) {
        (viewHolder?.view as? Button)?.text = data
    }

    /**
     * The plain let also runs for non-Season items. Season 3 gives "Сезон 3", while a non-Season
     * item or a missing number gives "Сезон " with a trailing space.
     */
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        (item as? Season).let { season ->
            setText(viewHolder, "Сезон ${season?.seasonNumber ?: ""}")
        }
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder?) {
        setText(viewHolder, null)
    }

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        return Presenter.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_season, parent, false)
        )
    }
}
