/*
 * A Leanback row presenter for the player's bottom controls. It inflates a fixed layout and sends
 * clicks on three of its views to a single listener. Binding is empty, so the row never reflects
 * its item.
 */
package com.zenrorio.phoenix.tv.view.player

import androidx.leanback.widget.RowPresenter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zenrorio.tricoloronline.R

class PlayerBottomControlsRowPresenter : RowPresenter {

    private lateinit var viewHolder: ViewHolder
    private lateinit var onClickListener: View.OnClickListener

    /**
     * The row has no header and no selection dimming.
     */
    constructor() : super() {
        headerPresenter = null
        setSelectEffectEnabled(false)
    }

    /**
     * Use this constructor; the no-argument one leaves onClickListener unset, and
     * createRowViewHolder would then throw on the lateinit access.
     */
    constructor(onClickListener: View.OnClickListener) : this() {
        this.onClickListener = onClickListener
    }

    override fun createRowViewHolder(parent: ViewGroup): RowPresenter.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.player_bottom_control_row, parent, false)
        // Only the most recently created holder is kept.
        viewHolder = ViewHolder(view)

        view.findViewById<View>(R.id.playback_bottom_container_more_info).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.playback_bottom_container_ration).setOnClickListener(onClickListener)
        view.findViewById<View>(R.id.playback_bottom_container_begin_from_start).setOnClickListener(onClickListener)

        return viewHolder
    }


    override fun onBindRowViewHolder(vh: RowPresenter.ViewHolder, item: Any) {
    }

    private class ViewHolder(view: View) : RowPresenter.ViewHolder(view)
}
