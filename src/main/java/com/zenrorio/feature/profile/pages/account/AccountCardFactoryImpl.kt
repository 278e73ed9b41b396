/*
 * Builds account-screen rows from billing objects, profile strings and DRM state, and takes each
 * row title from string resources. Name and phone rows are dropped when their input is null or
 * empty. The email row is always built and switches to an add-email prompt when there is no email.
 * The domain-code row appears only for an authorized DRM session that reports a non-empty code.
 * The methods do not depend on each other and keep no state beyond the injected collaborators.
 */
package com.zenrorio.feature.profile.pages.account

import com.zenrorio.R
import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.account.model.AccountRegItem
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.extensions.toDotMaskedCardPan
import com.zenrorio.tools.helpers.ResourcesProvider

class AccountCardFactoryImpl(
    private val resourcesProvider: ResourcesProvider,
    private val drmInteractor: DrmInteractor,
    private val settingsRepository: SettingsRepository
) : AccountCardFactory {

    /**
     * tariffPrice is never filled in here, so the row carries only the raw balance and tariffInfo
     * as given, which may be null.
     */
    override fun createBalanceItem(balance: Balance, tariffInfo: TariffInfo?): PaymentMethodItem.LKItem {
        return PaymentMethodItem.LKItem(
            balance = balance.balance,
            tariffInfo = tariffInfo,
            tariffPrice = null
        )
    }

    /**
     * For example, a null or empty email gives the add-email resource text as the value with
     * addEmailOnClick true, while "x" gives value "x" with the flag false.
     */
    override fun createEmailItem(email: String?): AccountRegItem {
        return AccountRegItem.EmailItem(
            title = resourcesProvider.getString(R.string.email_profile),
            value = if (email.isNullOrEmpty()) resourcesProvider.getString(R.string.action_add_email) else email,
            addEmailOnClick = email.isNullOrEmpty()
        )
    }

    override fun createNameItem(firstName: String?): AccountRegItem? {
        return if (firstName.isNullOrEmpty()) null else {
            AccountRegItem.NameItem(
                title = resourcesProvider.getString(R.string.name_profile),
                value = firstName
            )
        }
    }

    override fun createPhoneItem(mobileNumber: String?): AccountRegItem.PhoneItem? {
        return if (mobileNumber.isNullOrEmpty()) null else {
            AccountRegItem.PhoneItem(
                title = resourcesProvider.getString(R.string.mobile_phone),
                value = mobileNumber
            )
        }
    }

    override fun createSavedCardItem(cardBinding: CardBinding): PaymentMethodItem.PaymentCardItem {
        val item = cardBinding.run {
            PaymentMethodItem.PaymentCardItem(
                paymentSystem = paymentSystem,
                maskedPan = maskedPan,
                dotMaskedPan = maskedPan?.toDotMaskedCardPan(),
                autoPayment = autoPayment,
                bindingId = bindingId
            )
        }
        return item
    }

    override fun createTricolorItem(): AccountRegItem.TricolorIdItem? {
        // The short-circuit means the domain code is read only when isAuthorized returns true.
        // After the empty check, the code is read a second time for the row value.
        return if (!drmInteractor.isAuthorized() || drmInteractor.getDomainCode().isEmpty()) null else {
            AccountRegItem.TricolorIdItem(
                title = resourcesProvider.getString(R.string.tricolor_id),
                value = drmInteractor.getDomainCode()
            )
        }
    }
}
