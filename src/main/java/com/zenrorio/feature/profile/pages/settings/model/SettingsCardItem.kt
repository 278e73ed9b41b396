/*
 * Models the settings page cards as a closed set of types that share a title, with each data class
 * adding what its card shows: an image resource, an on/off flag, or both.
 */
package com.zenrorio.feature.profile.pages.settings.model

import androidx.annotation.DrawableRes

sealed class SettingsCardItem(
    open val title: String
) {
    data class TimeZoneCardItem(
        override val title: String,
        @DrawableRes val imageResourceId: Int
    ) : SettingsCardItem(title)

    data class RememberLoginCardItem(
        override val title: String,
        val isOn: Boolean
    ) : SettingsCardItem(title)

    data class ParentalControlCardItem(
        override val title: String,
        @DrawableRes val imageResourceId: Int,
        val isEnabled: Boolean
    ) : SettingsCardItem(title)
}
