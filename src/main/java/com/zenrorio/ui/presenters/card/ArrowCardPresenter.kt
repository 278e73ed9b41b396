/*
 * Presents a "watch all" arrow card for leanback rows that carries no data of its own: the card
 * type chosen at construction fixes the image request options, and those options' override width
 * and height set the card's dimensions on every bind.
 */
package com.zenrorio.ui.presenters.card

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.bumptech.glide.request.RequestOptions
import com.zenrorio.R
import com.zenrorio.ui.custom.ArrowNextImageCardView
import com.zenrorio.ui.custom.HorizontalImageRequestOptions
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.custom.SquareImageRequestOptions
import com.zenrorio.ui.custom.VerticalImageRequestOptions
import com.zenrorio.ui.presenters.card.base.CardPresenter

class ArrowCardPresenter(arrowCardType: ArrowCardType = ArrowCardType.VERTICAL) : CardPresenter<Any>() {

    /**
     * Each ArrowCardType maps to its matching options object, which is also where the card's width
     * and height are read from later.
     */
    override val options: RequestOptions = when (arrowCardType) {
        ArrowCardType.VERTICAL -> VerticalImageRequestOptions.get()
        ArrowCardType.HORIZONTAL -> HorizontalImageRequestOptions.get()
        ArrowCardType.SQUARE -> SquareImageRequestOptions.get()
    }

    /**
     * The item is ignored, so any object can be bound and every card shows the same label.
     */
    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: Any) {
        (viewHolder.view as ArrowNextImageCardView).apply {
            contentText = viewHolder.view.resources.getString(R.string.action_watch_all)
            setDimens(options.overrideWidth, options.overrideHeight)
        }
    }

    /**
     * Left empty, so the arrow card keeps whatever background its layout gives it.
     */
    override fun updateBackGroundColor(imageCardView: ImageCardView) = Unit

    /**
     * The layout's root must be an ArrowNextImageCardView, because bindViewHolder casts to that
     * type; attach is false, so the caller adds the view to the row.
     */
    override fun getLayoutView(context: Context, parent: ViewGroup): ImageCardView = LayoutInflater.from(context)
            .inflate(R.layout.custom_arrow_next_cardview_layout, parent, false) as ImageCardView
}
