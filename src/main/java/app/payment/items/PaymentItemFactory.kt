/*
 * The email, phone and DRM builders return nullable items. The balance, login and card builders
 * always return one.
 */
package app.payment.items

import app.profile.contact.ProfileInfoItem
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem

/** Builds the account screen's items: balance and cards, login, the contact and account rows. */
interface PaymentItemFactory {
    /**
     * tariffInfo may be null, and a balance item is still returned.
     */
    fun createBalanceItem(balance: Balance, tariffInfo: TariffInfo?): PaymentMethodItem.LKItem
    /**
     * The login may be null, and a login item is still returned.
     */
    fun createLoginItem(login: String?): ProfileInfoItem
    /**
     * The position is passed along with each bound card.
     */
    fun createCardItem(cardBinding: CardBinding, position: Int): PaymentMethodItem.PaymentCardItem
    fun createEmailItem(emailText: String?): ProfileInfoItem?
    fun createPhoneItem(phone: String?): ProfileInfoItem.PhoneItem?
    fun createDrmItem(): ProfileInfoItem?
}
