/*
 * Leanback presenter for the tricolor id support card. It inflates ProfileCardItemBinding when
 * creating holders and fills the avatar, name and status when binding a TricolorIdSupportCardItem.
 */
package app.profile.presenters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ProfileCardItemBinding
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem

class SupportInfoPresenter : Presenter() {
    /**
     * This is set in onCreateViewHolder. Reading it before any holder is created throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ProfileCardItemBinding

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        // This local binding shadows the field. The field holds only the most recently inflated
        // binding, so each holder is bound from its own view.
        val binding = ProfileCardItemBinding.bind(viewHolder.view)
        (item as? SupportCardItem.TricolorIdSupportCardItem)?.run {
            binding.avatar.setImageResource(imageResourceId)
            binding.nameText.setText(title)
            binding.statusText.setText(tricolorId)
        }
    }

    /**
     * Nothing is released on unbind.
     */
    override fun onUnbindViewHolder(viewHolder: ViewHolder) = Unit

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // attachToRoot is false, so the returned root is not added to parent here.
        binding = ProfileCardItemBinding.inflate(
            LayoutInflater.from(parent?.context),
            parent,
            false
        )
        return ViewHolder(binding.root)
    }
}
