/*
 * Binds account registration rows onto the regular profile card. It picks an icon selector for
 * each item subtype and passes it, together with the item's title and value, to setViewHolderData.
 */
package com.zenrorio.feature.profile.pages.account.presenter

import androidx.leanback.widget.Presenter
import com.zenrorio.R
import com.zenrorio.feature.profile.pages.account.model.AccountRegItem
import com.zenrorio.feature.profile.presenter.base.BaseRegularCardPresenter

class AccountRegItemPresenter : BaseRegularCardPresenter() {
    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        // The holder cast is unchecked and throws on a mismatch, while an item that is not an
        // AccountRegItem is skipped without error.
        val vh = viewHolder as RegularProfileCardViewHolder
        (item as? AccountRegItem)?.also { accountItem ->
            val idImageRes = when (accountItem) {
                is AccountRegItem.TricolorIdItem -> R.drawable.ic_account_tricolor_selector
                is AccountRegItem.NameItem -> R.drawable.ic_account_user_selector
                is AccountRegItem.PhoneItem -> R.drawable.ic_account_phone_selector
                is AccountRegItem.EmailItem -> R.drawable.ic_account_email_selector
            }
            setViewHolderData(vh, idImageRes, accountItem.title, accountItem.value)
        }
    }
}
