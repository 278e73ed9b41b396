/*
 * Builds profile and payment list items from billing, contact and session data, looking up visible
 * labels through ResourceHelper. The creators for optional data (email, phone, device) return null
 * when the input is missing, so the caller can leave that row out. The login item is always built
 * and falls back to a resource string when no login is known.
 */
package app.payment.items

import com.zenrorio.R
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import com.zenrorio.tools.extensions.toDotMaskedCardPan
import app.profile.contact.ProfileInfoItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem

class PaymentItemFactoryImpl(
    private val resourcesProvider: ResourceHelper,
    private val drmInteractor: SessionService,
    private val settingsRepository: SettingsRepository
) : PaymentItemFactory {

    /**
     * Only the amount field of Balance is passed on, together with the nullable tariff.
     */
    override fun createBalanceItem(balance: Balance, tariffInfo: TariffInfo?) =
        PaymentMethodItem.LKItem(balance.balance, tariffInfo, null)

    /**
     * A null or empty login shows the old_app string and sets addEmailOnClick; a real login shows
     * itself with the flag false.
     */
    override fun createLoginItem(login: String?): ProfileInfoItem =
        ProfileInfoItem.EmailItem(
            resourcesProvider.getStringValue(R.string.login),
            if (login.isNullOrEmpty()) {
                resourcesProvider.getStringValue(R.string.old_app)
            } else {
                login
            },
            addEmailOnClick = login.isNullOrEmpty()
        )

    override fun createCardItem(
        cardBinding: CardBinding,
        position: Int
    ) = PaymentMethodItem.PaymentCardItem(
        cardBinding.paymentSystem,
        cardBinding.maskedPan,
        cardBinding.maskedPan?.toDotMaskedCardPan(),
        cardBinding.autoPayment,
        cardBinding.bindingId,
        position
    )

    /**
     * Unlike createLoginItem, an empty email gives no item at all rather than a placeholder row.
     */
    override fun createEmailItem(emailText: String?): ProfileInfoItem? =
        if (emailText.isNullOrEmpty()) {
            null
        } else {
            ProfileInfoItem.EmailItem(
                resourcesProvider.getStringValue(R.string.profile_email_title),
                emailText,
                addEmailOnClick = false
            )
        }

    override fun createPhoneItem(phone: String?): ProfileInfoItem.PhoneItem? =
        if (phone.isNullOrEmpty()) {
            null
        } else {
            ProfileInfoItem.PhoneItem(
                resourcesProvider.getStringValue(R.string.phone),
                phone
            )
        }

    /**
     * The item appears only when the session is active and the device name is non-empty; the name
     * is read again for the item.
     */
    override fun createDrmItem(): ProfileInfoItem.TricolorIdItem? =
        if (drmInteractor.isActive() && (drmInteractor.getDeviceName().isNotEmpty())) ProfileInfoItem.TricolorIdItem(
            resourcesProvider.getStringValue(R.string.account_id),
            drmInteractor.getDeviceName()
        ) else null
}
