package app.cards2

import com.zenrorio.R
import android.content.res.Resources
import app.presenters.BindingPresenter
import com.zenrorio.tools.utils.setVisible
import state.ProfileCardItem

class InfoCardPresenter(resources: Resources) : BindingPresenter(resources) {
    /**
     * Only AccountCard items are bound. Any other item leaves the views as they were.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
        if (item is ProfileCardItem.AccountCard) {
            binding.image.setImageResource(item.imageResourceId)
            binding.title.text = item.title
            binding.subtitle.text = item.subtitle
            // The subtitle is hidden when it is null or empty.
            binding.subtitle.setVisible(item.subtitle.isNullOrEmpty().not())
            bindTitleValue(
                binding.detailFirst,
                item.tricolorId,
                R.string.profile_screen_hint_tricolor_id
            )
            bindTitleValue(
                binding.detailSecond,
                item.mobilePhone,
                R.string.profile_screen_hint_mobile_phone
            )
        }
    }
}
