/*
 * Shows the account card in the large detailed layout. It sets the icon, the title and an optional
 * subtitle, then fills two detail rows with the Tricolor ID and the mobile phone under their label
 * strings.
 */
package com.zenrorio.feature.profile.presenter

import android.content.res.Resources
import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.databinding.ProfileCardLargeDetailedBinding
import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.presenter.base.BaseLargeDetailedCardPresenter
import com.zenrorio.tools.utils.setExist

class AccountCardPresenter(
    resources: Resources
) : BaseLargeDetailedCardPresenter(resources) {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // A null holder ends binding. Items of any other type leave the card as it was.
        val binding = ProfileCardLargeDetailedBinding.bind(viewHolder?.view ?: return)
        if (item is ProfileCardItem.AccountProfileCardItem) {
            binding.apply {
                icon.setImageResource(item.imageResourceId)
                title.text = item.title
                subtitle.text = item.subtitle
                // setExist gets true only when the subtitle has text, so a null or empty subtitle
                // gives false.
                subtitle.setExist(!item.subtitle.isNullOrEmpty())
                detailFirst.setUp(item.tricolorId, R.string.tricolor_id)
                detailSecond.setUp(item.mobilePhone, R.string.mobile_phone)
            }
        }
    }
}
