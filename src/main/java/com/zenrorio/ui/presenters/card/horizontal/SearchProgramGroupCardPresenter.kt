/*
 * Binds a search-result program group to the horizontal program card layout. The poster goes to
 * the main image, the group name to the primary text and the channel name to the secondary text.
 */
package com.zenrorio.ui.presenters.card.horizontal

import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.search.model.SearchCardObject
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.HorizontalCardPresenter

class SearchProgramGroupCardPresenter : HorizontalCardPresenter<SearchCardObject.SearchProgramGroup>() {

    @LayoutRes
    override val layoutId: Int = R.layout.program_horizontal_image_view_card

    /**
     * A null TextView is skipped, and a null name clears the text.
     */
    private fun setText(infoText: TextView?, name: String?) {
        infoText?.text = name
    }

    override fun bindViewHolder(viewHolder: Presenter.ViewHolder, item: SearchCardObject.SearchProgramGroup) {
        // The holder's view must be an ImageCardView, or this cast throws.
        val cardView = viewHolder.view as ImageCardView

        setImage(cardView.mainImage, item.posterUrl)

        setText(cardView.findViewById<TextView>(R.id.info_text), item.name)
        setText(cardView.findViewById<TextView>(R.id.info_secondary_text), item.channelName)
    }

    companion object {
        private const val TAG = "SearchProgramGroupCardPresenter"
    }
}
