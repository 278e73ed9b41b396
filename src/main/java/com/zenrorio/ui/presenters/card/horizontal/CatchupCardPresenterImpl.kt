/*
 * Binds a catchup recommendation to a horizontal card, loading its poster into the main image and
 * writing its name into the info text. Image options come from HorizontalCardPresenter, and only
 * the layout changes.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.widget.TextView
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.showcase.recommendations.RecommendationImpl
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

class CatchupCardPresenterImpl :
    HorizontalCardPresenter<RecommendationImpl.Film.Catchup>() {

    companion object {
        private const val TAG = "CatchupCardPresenterImpl"
    }

    override val layoutId = R.layout.search_catchup_horizontal_image_view_card

    private fun setInfoText(infoText: TextView?, name: String?) {
        infoText?.let { it.text = name }
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: RecommendationImpl.Film.Catchup) {
        // The cast relies on the base onCreateViewHolder, which always wraps an ImageCardView.
        val info = (viewHolder.view as ImageCardView)
        setImage(info.mainImage, item.posterUrl)
        setInfoText(
            infoText = info.findViewById(R.id.info_text),
            name = item.name
        )
    }
}
