/*
 * Declares builders for the profile-screen and support-screen cards. Every builder except
 * createTricolorIdSupportCard returns a nullable item, so callers must be ready to drop cards that
 * come back null.
 */
package com.zenrorio.feature.profile

import com.zenrorio.feature.profile.model.ProfileCardItem
import com.zenrorio.feature.profile.pages.support.model.SupportCardItem

interface ProfileCardItemFactory {

    /**
     * domainCode and mobilePhone default to null, so a caller can pass only isAuthorized.
     */
    fun createAccountCard(
        isAuthorized : Boolean,
        domainCode : String? = null,
        mobilePhone : String? = null
    ): ProfileCardItem?

    fun createCodeActivationCard(isAuthorized : Boolean): ProfileCardItem?

    fun createMyMoviesOrPurchasesCard(isAuthorized : Boolean): ProfileCardItem?

    fun createSettingsCard(): ProfileCardItem?

    fun createSupportCard(): ProfileCardItem?

    fun createSubscriptionsCard(): ProfileCardItem?

    fun createTricolorIdSupportCard(domainCode: String): SupportCardItem

    fun createPhoneSupportCard(): SupportCardItem?

    fun createChatSupportCard(): SupportCardItem?

    fun createAboutSupportCard(
        version: String?,
        device: String?,
    ): SupportCardItem?
}
