/*
 * Binds phone support items into the regular card by handing the icon, title and phone number to
 * the base presenter's setViewHolderData.
 */
package com.zenrorio.feature.profile.pages.support.presenter

import androidx.leanback.widget.Presenter
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.profile.presenter.base.BaseRegularCardPresenter

class PhoneSupportCardPresenter : BaseRegularCardPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // Expects the holder type that the base presenter creates; a null holder or any other
        // holder makes this cast throw.
        val itemViewHolder = viewHolder as RegularProfileCardViewHolder
        if (item is SupportCardItem.PhoneSupportCardItem) {
            setViewHolderData(
                itemViewHolder,
                imageId = item.imageResourceId,
                title = item.title,
                value = item.phone
            )
        }
    }
}
