/*
 * Builds each settings card from a localized title string plus an icon resource or state read at
 * call time. The remember-login card records the repository flag and the parental-control card
 * records DRM authorization as they are when the card is built, so a caller must rebuild a card to
 * show a later change.
 */
package com.zenrorio.feature.profile.pages.settings

import com.zenrorio.R
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.tools.helpers.ResourcesProvider

class SettingsCardItemFactoryImpl(
    private val resourcesProvider: ResourcesProvider,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: DrmInteractor

) : SettingsCardItemFactory {

    override fun createTimezoneCard(): SettingsCardItem = SettingsCardItem.TimeZoneCardItem(
        resourcesProvider.getString(R.string.settings_timezone),
        R.drawable.ic_timezone_selector
    )

    /**
     * Reads isRememberLogin on every call, so a call made after a toggle returns a card with the
     * new value.
     */
    override fun createRememberLoginCard(): SettingsCardItem = SettingsCardItem.RememberLoginCardItem(
        resourcesProvider.getString(R.string.settings_profile_rememberlogin),
        settingsRepository.isRememberLogin
    )

    override fun createParentalControlCard(): SettingsCardItem = SettingsCardItem.ParentalControlCardItem(
        resourcesProvider.getString(R.string.settings_title_parent_control_switch),
        R.drawable.ic_parental_control_selector,
        drmInteractor.isAuthorized()
    )

}
