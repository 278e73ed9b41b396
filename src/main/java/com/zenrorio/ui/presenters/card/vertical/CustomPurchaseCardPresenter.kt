/*
 * Binds purchased VOD items to vertical poster cards: bindViewHolder sets the poster, title and
 * expiry label, and writes a season badge only for season purchases.
 */
package com.zenrorio.ui.presenters.card.vertical

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper
import com.zenrorio.ui.custom.ImageCardView
import com.zenrorio.ui.presenters.card.base.VerticalCardPresenter
import com.zenrorio.watch.purchase.model.PurchaseItem

import org.koin.core.component.KoinComponent

class CustomPurchaseCardPresenter :
    VerticalCardPresenter<PurchaseItem.PurchaseVod>(), KoinComponent {

    override val layoutId: Int = R.layout.custom_vod_cardview_layout

    override fun bindViewHolder(
        viewHolder: ViewHolder,
        item: PurchaseItem.PurchaseVod,
    ) {
        // The card layout's root must be an ImageCardView, or this cast throws.
        val cardView = (viewHolder.view as ImageCardView)
        setImage(cardView.mainImage, item.verticalPosterUrl)
        setTextData(item, cardView)
        if (item is PurchaseItem.SeasonPurchase) {
            viewHolder.view.findViewById<TextView>(R.id.badge)?.let {
                // The badge shows the season label followed by the number: a label of "Season" and
                // seasonNumber 2 give "Season 2".
                val string = String.format(
                    "%s %d",
                    ResourceHelper.getString(R.string.season),
                    item.seasonNumber
                )
                it.text = string
            }
        } else {
            // Cleared explicitly because a recycled card may still show a badge from a season item
            // bound earlier.
            viewHolder.view.findViewById<TextView>(R.id.badge)?.text = ""
        }
    }

    private fun setTextData(
        searchItem: PurchaseItem.PurchaseVod,
        imageCardViewRemaster: ImageCardView,
    ) {
        // Both lookups are null-safe, so a layout without one of these ids just skips that field.
        imageCardViewRemaster.findViewById<TextView>(R.id.title_text)?.let {
            it.text = searchItem.name
        }
        imageCardViewRemaster.findViewById<TextView>(R.id.monetizationLabel)?.let {
            setExpireTitle(it, searchItem)
        }
    }

    private fun setExpireTitle(
        label: TextView,
        searchItem: PurchaseItem.PurchaseVod,
    ) {
        // A null or blank message hides the label with INVISIBLE, which keeps its space in the
        // layout. The warning colour is applied only when the label is shown.
        if (searchItem.expireMessage.isNullOrBlank()) {
            label.visibility = View.INVISIBLE
        } else {
            label.visibility = View.VISIBLE
            label.text = searchItem.expireMessage
            label.setTextColor(ContextCompat.getColor(label.context, R.color.accentWarning))
        }
    }
}
