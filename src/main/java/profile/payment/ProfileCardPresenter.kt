/*
 * Binds profile info items to regular profile cards. It picks an icon for each item kind and
 * passes it, with the item's title and value, to the base presenter's setViewHolderData.
 */
package profile.payment

import com.zenrorio.R
import androidx.leanback.widget.Presenter
import app.profile.contact.ProfileInfoItem
import com.zenrorio.feature.profile.presenter.base.BaseRegularCardPresenter

class ProfileCardPresenter : BaseRegularCardPresenter() {

    override fun onBindViewHolder(viewHolder: Presenter.ViewHolder?, item: Any?) {
        val holder = viewHolder as BaseRegularCardPresenter.RegularProfileCardViewHolder
        val profileItem = item as? ProfileInfoItem ?: return
        // This when has no else branch, so any new ProfileInfoItem subtype needs its own icon case
        // here.
        val iconRes = when (profileItem) {
            is ProfileInfoItem.TricolorIdItem -> R.drawable.ic_account_id
            is ProfileInfoItem.NameItem -> R.drawable.ic_user_profile_stub
            is ProfileInfoItem.PhoneItem -> R.drawable.ic_phone
            is ProfileInfoItem.EmailItem -> R.drawable.ic_mail
        }
        setViewHolderData(holder, iconRes, profileItem.title, profileItem.value)
    }
}
