package app.profile.card

import com.zenrorio.feature.profile.pages.support.model.SupportCardItem
import state.ProfileCardItem

/**
 * Builds the profile screen's cards and the support screen's. A null card is one whose feature is
 * off: callers keep it as a null entry.
 */
interface ProfileCardItemFactory {
    fun createAccountCard(isAuthorized: Boolean, deviceName: String?, domainCode: String? = null): ProfileCardItem?

    fun createSubscriptionsCard(): ProfileCardItem?

    fun createMovieOrPurchasesCard(isAuthorized: Boolean): ProfileCardItem?

    fun createCodeActivationCard(isAuthorized: Boolean): ProfileCardItem?

    fun createSettingsCard(): ProfileCardItem?

    fun createSupportCard(): ProfileCardItem?

    fun createAboutSupportCard(address: String?, phone: String?): SupportCardItem?

    fun createDomainCard(domainCode: String): SupportCardItem

    fun createBillingCard(): SupportCardItem?

    fun createRegistrationCard(): SupportCardItem?
}
