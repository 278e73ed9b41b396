/*
 * Fills a large detailed card for support items. Every SupportCardItem gets its icon and title,
 * and setExist gets false for the subtitle. The about and chat variants then fill the two detail
 * rows, each with its own values and label strings.
 */
package com.zenrorio.feature.profile.pages.support.presenter

import android.content.res.Resources
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ProfileCardLargeDetailedBinding
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.profile.presenter.base.BaseLargeDetailedCardPresenter
import com.zenrorio.tools.utils.setExist

class LargeDetailedSupportCardPresenter(resources: Resources) :
    BaseLargeDetailedCardPresenter(resources) {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // A null holder ends binding here. The binding is rebuilt from the holder's own view on
        // every call, so it always targets the card being bound.
        val binding = ProfileCardLargeDetailedBinding.bind(viewHolder?.view ?: return)
        if (item is SupportCardItem) {
            binding.icon.setImageResource(item.imageResourceId)
            binding.title.text = item.title
            binding.subtitle.setExist(false)
        }
        // Other SupportCardItem kinds leave both detail rows as the recycled view last had them.
        if (item is SupportCardItem.AboutSupportCardItem) {
            with(binding) {
                detailFirst.setUp(item.version, R.string.version_p)
                detailSecond.setUp(item.device, R.string.version_device)
            }
        }
        if (item is SupportCardItem.ChatSupportCardItem) {

            with(binding) {
                detailFirst.setUp(item.whatsUp, R.string.support_wa)
                detailSecond.setUp(item.viber, R.string.support_v)
            }
        }
    }
}
