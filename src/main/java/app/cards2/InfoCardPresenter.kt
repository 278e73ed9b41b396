/*
 * Fills a sections card for ProfileCardItem.AccountProfileCardItem with an image, a title, an
 * optional subtitle, and two title/value sections for the tricolor id and the mobile phone. View
 * creation is inherited from BindingPresenter, which gets the resources.
 */
package app.cards2

import com.zenrorio.R
import android.content.res.Resources
import app.presenters.BindingPresenter
import app.ui.binding.ProfileCardSectionsBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.model.ProfileCardItem

class InfoCardPresenter(resources: Resources) : BindingPresenter(resources) {
    override fun onBindViewHolder(holder: ViewHolder, item: Any?) {
        // The view is bound before the type check, so any other item type binds it but changes
        // nothing.
        val binding = ProfileCardSectionsBinding.bind(holder.view)
        if (item is ProfileCardItem.AccountProfileCardItem) {
            binding.image.setImageResource(item.imageResourceId)
            binding.firstText.text = item.title
            binding.secondText.text = item.subtitle
            binding.secondText.setVisible(item.subtitle.isNullOrEmpty().not())
            binding.firstSection.bindTitleValue(
                item.tricolorId,
                R.string.profile_screen_hint_tricolor_id
            )
            binding.secondSection.bindTitleValue(
                item.mobilePhone,
                R.string.profile_screen_hint_mobile_phone
            )
        }
    }
}
