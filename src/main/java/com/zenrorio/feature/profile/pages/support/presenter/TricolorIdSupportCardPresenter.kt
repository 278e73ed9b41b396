/*
 * Inflates and binds the card that shows a support item's icon, title and Tricolor ID text.
 * onCreateViewHolder inflates the layout, and onBindViewHolder rebinds to the holder's view on
 * each call.
 */
package com.zenrorio.feature.profile.pages.support.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.SupportTricolorIdCardBinding
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem

class TricolorIdSupportCardPresenter : Presenter() {

    /**
     * Holds only the binding of the most recently inflated card. onBindViewHolder reads from the
     * given holder instead.
     */
    lateinit var binding: SupportTricolorIdCardBinding

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val binding = SupportTricolorIdCardBinding.bind(viewHolder?.view ?: return)
        if (item is SupportCardItem.TricolorIdSupportCardItem) {
            binding.icon.setImageResource(item.imageResourceId)
            binding.title.text = item.title
            binding.tricolorId.text = item.tricolorId
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = SupportTricolorIdCardBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    /**
     * Nothing is cleared on unbind, and the next bind overwrites the texts.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
