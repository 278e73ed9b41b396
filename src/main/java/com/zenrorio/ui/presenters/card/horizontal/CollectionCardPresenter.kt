/*
 * Binds a recommendation to a collection card, loading its poster into the main image and setting
 * its name as the title. It keeps the horizontal image options but uses its own layout.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

class CollectionCardPresenter : HorizontalCardPresenter<RecommendationImpl>() {

    override val layoutId = R.layout.custom_vod_collection_cardview_layout

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl) {
        setImage((viewHolder.view as ImageCardView).mainImage, item.posterUrl)
        // findViewById runs on every bind, and the safe call skips the title when the layout has
        // no title_text.
        viewHolder.view.findViewById<TextView>(R.id.title_text)?.let { it.text = item.name }
    }
}
