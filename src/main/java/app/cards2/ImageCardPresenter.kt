/*
 * Fills a leanback card with an image and one title for ProfileCardItem.CommonProfileCardItem
 * items. The binding made when the view is created is stored in the root view's tag and read back
 * when the card is bound.
 */
package app.cards2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ProfileCardImageBinding
import com.zenrorio.feature.profile.model.ProfileCardItem

class ImageCardPresenter : Presenter() {

    lateinit var binding: ProfileCardImageBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        binding =
            ProfileCardImageBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        // Keeping the binding in the tag lets onBindViewHolder reuse it for recycled views instead
        // of binding again.
        binding.root.tag = binding
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        if (item is ProfileCardItem.CommonProfileCardItem) {
            // If the holder's tag is not this binding type, binding ends with no change.
            val binding = holder?.view?.tag as? ProfileCardImageBinding ?: return
            binding.image.setImageResource(item.imageResourceId)
            binding.text.text = item.title
            binding.root.isFocusable = item.isEnabled
            binding.root.isEnabled = item.isEnabled
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }
}
