/*
 * Declares builders for the settings screen's timezone, remember-login and parental-control cards.
 */
package com.zenrorio.feature.profile.pages.settings

import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem

interface SettingsCardItemFactory {
    fun createTimezoneCard(): SettingsCardItem
    fun createRememberLoginCard(): SettingsCardItem
    fun createParentalControlCard(): SettingsCardItem
}
