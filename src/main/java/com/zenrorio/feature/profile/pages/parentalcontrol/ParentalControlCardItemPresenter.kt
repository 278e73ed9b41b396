/*
 * Leanback presenter that renders SettingsCardItem.ParentalControlCardItem values as settings
 * cards with an image and a title. Binding reads views from the holder's own view rather than from
 * the shared binding field.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemSettingsScreenCardBinding
import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem

class ParentalControlCardItemPresenter : Presenter() {

    /**
     * Overwritten by each onCreateViewHolder, so it refers only to the most recently inflated
     * card. Binding therefore never relies on it.
     */
    lateinit var binding: ItemSettingsScreenCardBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder  {
         binding = ItemSettingsScreenCardBinding.inflate(
            LayoutInflater.from(parent?.context),
             parent,
            false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // A null holder returns early. Otherwise the views are rebound from that holder's own
        // view.
        val binding = ItemSettingsScreenCardBinding.bind(viewHolder?.view ?: return)
        (item as? SettingsCardItem.ParentalControlCardItem)?.let {
            binding.image.setImageResource(it.imageResourceId)
            binding.title.text = it.title
        }
    }

    /**
     * Nothing is released on unbind. The next bind overwrites the image and title.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }

}
