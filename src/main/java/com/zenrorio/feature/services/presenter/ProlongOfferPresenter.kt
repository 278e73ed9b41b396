/*
 * Leanback presenter that inflates an offer card and fills it from a ProlongOfferDetails item.
 * Duration and price are always set; the end date and highlighted background are set only for the
 * current offer.
 */
package com.zenrorio.feature.services.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ItemProlongOfferBinding
import com.zenrorio.feature.services.model.ProlongOfferDetails
import com.zenrorio.tools.extensions.toUiDateDotsFromISODateTime

class ProlongOfferPresenter : Presenter() {

    /**
     * Overwritten on every onCreateViewHolder call, so it refers only to the most recently
     * inflated card.
     */
    lateinit var binding: ItemProlongOfferBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ItemProlongOfferBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        val viewHolder = ViewHolder(binding.root)
        return viewHolder
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // Binds again from the holder's own view instead of using the field, which may belong to
        // another card; a null holder skips binding.
        val binding = ItemProlongOfferBinding.bind(viewHolder?.view ?: return)

        // Items of any other type are ignored, and the views stay unchanged.
        val prolongOffer = item as? ProlongOfferDetails
        prolongOffer?.let {
            binding.duration.text = prolongOffer.subscriptionDuration ?: ""
            binding.price.text = prolongOffer.price ?: ""
            if (prolongOffer.isCurrent) {
                // Joins the localized before_date label and the converted end date with a single
                // space.
                binding.endDate.text = "%s %s".format(binding.root.resources.getString(R.string.before_date),
                    prolongOffer.endDate.toUiDateDotsFromISODateTime())
                binding.root.setBackgroundResource(R.drawable.current_prolong_offer_bg_selector)
            } else {
                binding.endDate.text = ""
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
