package com.zenrorio.feature.vod.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowHeaderPresenter
import com.zenrorio.R
import com.zenrorio.ui.presenters.header.AbstractRowHeaderPresenter

/**
 * The header of a horizontal row of VOD cards (search results, subscriptions): the row's name and,
 * for a counted header, its count.
 */
class VodHorRowHeaderPresenter : AbstractRowHeaderPresenter() {

    override fun onCreateViewHolder(parent: ViewGroup): Presenter.ViewHolder =
        RowHeaderPresenter.ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_program_row_header, parent, false)
        )
}
