/*
 * Inflates and binds the large profile card. It sets the icon, the title and a subtitle whose
 * setExist depends on having text. An enabled flag sets both the focusability and the enabled
 * state of the whole card.
 */
package com.zenrorio.feature.profile.presenter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import com.zenrorio.databinding.ProfileCardLargeBinding
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.tools.utils.setExist

class ProfileLargeCardPresenter : Presenter() {
    /**
     * Keeps just the binding of the last inflated card; onBindViewHolder never reads it.
     */
    lateinit var binding: ProfileCardLargeBinding

    override fun onBindViewHolder(viewHolder: ViewHolder?, item: Any?) {
        val binding = ProfileCardLargeBinding.bind(viewHolder?.view ?: return)
        if (item is ProfileCardItem.LargeProfileCardItem) {
            with(binding) {
                icon.setImageResource(item.imageResourceId)
                title.text = item.title
                subtitle.text = item.subtitle
                // For example, a null or empty subtitle passes false, while any text passes true.
                subtitle.setExist(!item.subtitle.isNullOrEmpty())
                // Focusability follows the flag, so a disabled card cannot be reached by focus
                // navigation.
                root.isFocusable = item.isEnabled
                root.isEnabled = item.isEnabled
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding = ProfileCardLargeBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    /**
     * Unbinding leaves the views untouched; the next bind overwrites them.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {}
}
