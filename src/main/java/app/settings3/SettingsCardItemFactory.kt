package app.settings3

import app.parentalcontrol.items.CardItem

/**
 * Builds the settings cards; SettingsViewModel adds each one that its config flag allows.
 */
interface SettingsCardItemFactory {
    fun createTimezoneItem(): CardItem
    fun createDrmItem(): CardItem
    fun createAboutItem(): CardItem
}
