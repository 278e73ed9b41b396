/*
 * Fills the card sections layout from support items: every SupportCardItem gets its image and
 * title, with the second text hidden. The about and chat subtypes then also fill the two title and
 * value sections.
 */
package app.profile.presenters

import com.zenrorio.R
import android.content.res.Resources
import app.presenters.BindingPresenter
import app.ui.binding.ProfileCardSectionsBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem

class SupportCardPresenter(resources: Resources) : BindingPresenter(resources) {

    /**
     * The binding is rebuilt from each holder's view on every bind, so nothing is cached between
     * items.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        val binding = ProfileCardSectionsBinding.bind(viewHolder.view)
        (item as? SupportCardItem)?.run {
            binding.image.setImageResource(imageResourceId)
            binding.firstText.setText(title)
            binding.secondText.setVisible(false)
        }
        (item as? SupportCardItem.AboutSupportCardItem)?.run {
            // For the about item, the version goes in the first section and the device in the
            // second.
            binding.firstSection.bindTitleValue(version, R.string.profile_support_about_app_version)
            binding.secondSection.bindTitleValue(
                device,
                R.string.profile_support_about_app_device_id
            )
        }
        (item as? SupportCardItem.ChatSupportCardItem)?.run {
            // For the chat item, the WhatsApp value goes in the first section and the Viber value
            // in the second.
            binding.firstSection.bindTitleValue(
                whatsUp,
                R.string.profile_support_about_item_chat_subtitle_whats_up
            )
            binding.secondSection.bindTitleValue(
                viber,
                R.string.profile_support_about_item_chat_subtitle_viber
            )

        }
    }
}
