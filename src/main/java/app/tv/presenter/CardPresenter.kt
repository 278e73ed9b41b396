/*
 * Inflates the item_card layout without attaching it to the parent and wraps it in a
 * RowHeaderPresenter view holder; every other presenter behaviour is inherited from
 * BaseTextPresenter.
 */
package app.tv.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import app.R
import app.ui.presenter.BaseTextPresenter

class CardPresenter : BaseTextPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_card, parent, false)
        return RowHeaderPresenter.ViewHolder(view)
    }
}
