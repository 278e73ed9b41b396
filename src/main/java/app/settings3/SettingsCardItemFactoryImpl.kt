/*
 * Builds the settings screen cards from string and drawable resources plus live state. Note that
 * each method returns a card type that differs from its own name.
 */
package app.settings3

import com.zenrorio.R
import app.auth.session.SessionService
import app.common.android.ResourceHelper
import app.parentalcontrol.items.CardItem
import com.zenrorio.settings.SettingsRepository

class SettingsCardItemFactoryImpl(
    private val resourcesProvider: ResourceHelper,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: SessionService
) : SettingsCardItemFactory {

    /**
     * Returns the remember-login card. Its on state is read from the repository at call time, so
     * rebuilding it after a toggle shows the new value.
     */
    override fun createTimezoneItem(): CardItem {
        return CardItem.RememberLoginCardItem(
            resourcesProvider.getStringValue(R.string.remember_login),
            settingsRepository.isRememberLogin
        )
    }

    /**
     * Returns the parental control card. Its enabled flag is drmInteractor.isActive() at the
     * moment the card is built.
     */
    override fun createDrmItem(): CardItem {
        return CardItem.ParentalControlCardItem(
            title = resourcesProvider.getStringValue(R.string.parental_control),
            subtitle = resourcesProvider.getStringValue(R.string.parental_control_description),
            imageResourceId = R.drawable.ic_parental_control_card,
            isEnabled = drmInteractor.isActive()
        )
    }

    /**
     * Returns the time zone card, built from the about screen title and icon. It carries no state.
     */
    override fun createAboutItem(): CardItem {
        return CardItem.TimeZoneCardItem(
            title = resourcesProvider.getStringValue(R.string.about_screen_title),
            imageResourceId = R.drawable.ic_settings_info
        )
    }
}
