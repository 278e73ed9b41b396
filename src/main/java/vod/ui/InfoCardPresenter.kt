/*
 * Leanback presenter that inflates a card layout and fills its image, title and subtitle from a
 * ParentalControlCardItem.
 */
package vod.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.parentalcontrol.items.CardItem
import app.ui.binding.CardBinding2

class InfoCardPresenter : Presenter() {
    /**
     * Each created card also overwrites the public binding property, so that property refers only
     * to the most recently inflated card.
     */
    override fun onCreateViewHolder(parent: ViewGroup?) = ViewHolder(
        CardBinding2.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false,
        ).also { binding = it }.root,
    )

    /**
     * Other item types are ignored.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Binds afresh from the holder's own view rather than using the shared property; a null
        // holder returns early.
        val binding = CardBinding2.bind(viewHolder?.view ?: return)
        if (item is CardItem.ParentalControlCardItem) {
            binding.image.setImageResource(item.imageResourceId)
            binding.title.text = item.title
            binding.subtitle.text = item.subtitle
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

    lateinit var binding: CardBinding2
}
