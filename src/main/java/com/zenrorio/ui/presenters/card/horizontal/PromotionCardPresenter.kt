/*
 * Binds a promotion banner to the horizontal program card layout, showing only the poster and the
 * name. The secondary text view is not touched here.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

class PromotionCardPresenter : HorizontalCardPresenter<RecommendationImpl.Banner.Promotion>() {

    @LayoutRes
    override val layoutId: Int = R.layout.program_horizontal_image_view_card

    /**
     * If the layout has no view with the requested id, findViewById gives null and nothing is set.
     */
    private fun setText(infoText: TextView?, name: String?) {
        infoText?.text = name
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl.Banner.Promotion) {
        val cardView = viewHolder.view as ImageCardView

        setImage(cardView.mainImage, item.posterUrl)
        setText(cardView.findViewById<TextView>(R.id.info_text), item.name)
    }
}
