/*
 * Declares how account-screen rows are built from billing and profile data. Nullable return types
 * let an implementation leave out a row that has nothing to show.
 */
package com.zenrorio.feature.profile.pages.account

import com.zenrorio.android.payment.model.billing.Balance
import com.zenrorio.android.payment.model.billing.CardBinding
import com.zenrorio.android.payment.model.billing.TariffInfo
import com.zenrorio.feature.profile.pages.account.model.AccountRegItem
import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem

interface AccountCardFactory {

    /**
     * Builds the payment row from a balance and optional tariff details.
     */
    fun createBalanceItem(balance: Balance, tariffInfo: TariffInfo?): PaymentMethodItem.LKItem
    fun createEmailItem(email: String?): AccountRegItem
    /**
     * The name, phone and final builder may return null, so callers must filter rows before
     * showing them.
     */
    fun createNameItem(firstName: String?): AccountRegItem?
    fun createPhoneItem(mobileNumber: String?): AccountRegItem?
    fun createSavedCardItem(cardBinding: CardBinding): PaymentMethodItem.PaymentCardItem
    fun createTricolorItem(): AccountRegItem?
}
