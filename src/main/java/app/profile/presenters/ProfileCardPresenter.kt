/*
 * Passes the image, title and phone of phone support items to setViewHolderData; other item types
 * are left unbound.
 */
package app.profile.presenters

import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import com.zenrorio.feature.profile.presenter.base.BaseRegularCardPresenter

class ProfileCardPresenter : BaseRegularCardPresenter() {

    /**
     * The holder is cast without a check, so any other holder type throws ClassCastException.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder as RegularProfileCardViewHolder).apply {
            (item as? SupportCardItem.PhoneSupportCardItem)?.run {
                setViewHolderData(viewHolder, imageResourceId, title, phone)
            }
        }
    }
}
