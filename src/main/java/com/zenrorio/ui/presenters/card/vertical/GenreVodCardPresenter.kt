/*
 * Binds genre positions to cards that load their poster with square image options and show the
 * genre name.
 */
package com.zenrorio.ui.presenters.card.vertical

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.SquareImageRequestOptions
import com.zenrorio.ui.presenters.card.base.CardPresenter
import com.zenrorio.vod.model.Genre
import com.zenrorio.vod.model.GenrePosition

class GenreVodCardPresenter : CardPresenter<GenrePosition>() {
    override val layoutId: Int = R.layout.custom_vod_genre_cardview_layout

    override fun getImageOptions(): RequestOptions = SquareImageRequestOptions.get()

    override fun bindViewHolder(viewHolder: ViewHolder, item: GenrePosition) {
        val cardView = viewHolder.view.findViewById<ImageView>(R.id.main_image)
        setImage(cardView, item.posterUrl)
        // The cast requires every bound GenrePosition to be a Genre; any other subtype throws
        // ClassCastException.
        setTitle(viewHolder.view, item as Genre)
    }

    private fun setTitle(root: View, item: Genre) {
        with(root) {
            // The title lookup is not null-safe, so a layout without title_text makes this throw.
            findViewById<TextView>(R.id.title_text).apply {
                text = item.name
            }
        }
    }
}
