/*
 * Inflates and binds the common profile card with an icon and a title. The item's enabled flag
 * also decides whether the card can take focus.
 */
package com.zenrorio.feature.profile.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ProfileCardBinding
import com.zenrorio.feature.profile.model.ProfileCardItem

class ProfileCommonCardPresenter : Presenter() {

    /**
     * Set again on every inflate and never read afterwards. Binding uses a fresh binding of the
     * holder's view.
     */
    lateinit var binding: ProfileCardBinding

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val binding = ProfileCardBinding.bind(viewHolder?.view ?: return)
        if (item is ProfileCardItem.CommonProfileCardItem) {
            with(binding) {
                icon.setImageResource(item.imageResourceId)
                title.text = item.title
                // A disabled item becomes both unfocusable and disabled, so focus navigation
                // passes over it.
                root.isFocusable = item.isEnabled
                root.isEnabled = item.isEnabled
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ProfileCardBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    /**
     * Unbinding leaves the views as they are.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
