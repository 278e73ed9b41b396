/*
 * Fills a leanback card with an image, a title and an optional subtitle, but only for
 * ProfileCardItem.LargeProfileCardItem items; any other item leaves the view as it was.
 */
package app.cards2

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import app.ui.binding.ProfileCardTextsBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.model.ProfileCardItem

class DetailedCardPresenter : Presenter() {

    lateinit var binding: ProfileCardTextsBinding

    override fun onCreateViewHolder(parent: ViewGroup?): ViewHolder {
        // The field is reassigned on each inflate, so it holds the most recently created card,
        // while onBindViewHolder binds from the holder's own view.
        binding =
            ProfileCardTextsBinding.inflate(LayoutInflater.from(parent?.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun onBindViewHolder(holder: ViewHolder?, item: Any?) {
        val binding = ProfileCardTextsBinding.bind(holder?.view ?: return)
        if (item is ProfileCardItem.LargeProfileCardItem) {
            binding.image.setImageResource(item.imageResourceId)
            binding.secondText.text = item.title
            binding.firstText.text = item.subtitle
            // A null or empty subtitle hides firstText, so no blank line is left above the title.
            binding.firstText.setVisible(!item.subtitle.isNullOrEmpty())
            binding.root.isFocusable = item.isEnabled
            binding.root.isEnabled = item.isEnabled
        }
    }

    override fun onUnbindViewHolder(viewHolder: ViewHolder?) {

    }

}
