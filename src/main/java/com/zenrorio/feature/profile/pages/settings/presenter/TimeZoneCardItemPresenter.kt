/*
 * Draws a time-zone settings card in a Leanback row. onCreateViewHolder inflates the settings card
 * layout, and onBindViewHolder sets its title and image from a TimeZoneCardItem.
 */
package com.zenrorio.feature.profile.pages.settings.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemSettingsScreenCardBinding
import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem

class TimeZoneCardItemPresenter : Presenter() {

    /**
     * This is overwritten by each onCreateViewHolder call, so binding reads the holder's own view
     * rather than this field.
     */
    lateinit var binding: ItemSettingsScreenCardBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ItemSettingsScreenCardBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        // A null holder returns early, and a non-TimeZoneCardItem item leaves the card unchanged.
        val binding = ItemSettingsScreenCardBinding.bind(viewHolder?.view ?: return)
        val speakerCardItem = item as? SettingsCardItem.TimeZoneCardItem
        speakerCardItem?.let {
            with(binding) {
                title.text = it.title
                image.setImageResource(it.imageResourceId)
            }
        }

    }

    /**
     * Binding allocates nothing, so there is nothing to release here.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
