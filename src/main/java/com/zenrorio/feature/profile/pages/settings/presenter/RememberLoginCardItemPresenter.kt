/*
 * Draws a remember-login settings card in a Leanback row. onCreateViewHolder inflates the layout
 * and wraps its root in a ViewHolder, then onBindViewHolder fills the title and on/off status from
 * a RememberLoginCardItem.
 */
package com.zenrorio.feature.profile.pages.settings.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ItemSettingsRememberLoginCardBinding
import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem
import com.zenrorio.tools.utils.setVisible

class RememberLoginCardItemPresenter : Presenter() {

    /**
     * This is reassigned on every inflation, so it only points at the latest card, and each bind
     * re-derives a binding from its own view instead.
     */
    lateinit var binding: ItemSettingsRememberLoginCardBinding


    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ItemSettingsRememberLoginCardBinding.inflate(
            LayoutInflater.from(parent?.context), parent, false
        )
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val binding = ItemSettingsRememberLoginCardBinding.bind(viewHolder?.view ?: return)
        // Items of any other type cast to null, so the view keeps whatever it showed before.
        val speakerCardItem = item as? SettingsCardItem.RememberLoginCardItem
        speakerCardItem?.let {
            with(binding) {
                title.text = it.title
                // The two status views get opposite flags: isOn = true passes true to statusOn and
                // false to statusOff.
                statusOn.setVisible(it.isOn)
                statusOff.setVisible(!it.isOn)
            }
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {
    }
}
