/*
 * Builds the list of settings cards according to AppConfig flags and session state, and handles
 * card clicks. Results reach the UI through three SingleLiveEvent-backed LiveData streams: the
 * full row, single-card updates and navigation targets.
 */
package app.settings3

import app.analytics.events3.AnalyticsEvent
import app.auth.session.SessionService
import app.browse.rows.LiveDataViewModel
import app.browse.rows.RowState
import app.parentalcontrol.items.CardItem
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.util.AppConfig
import androidx.lifecycle.LiveData
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlFragment
import com.zenrorio.settings.SettingsRepository
import statistics.StatisticSender

class SettingsViewModel(
    private val settingsCardItemFactory: SettingsCardItemFactory,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: SessionService,
    private val statisticSender: StatisticSender
) : LiveDataViewModel() {

    private val cardItemsEvent = SingleLiveEvent<RowState>()
    val cardItemsLiveData: LiveData<RowState> = cardItemsEvent
    private val cardUpdateEvent = SingleLiveEvent<CardItem>()
    val cardUpdateLiveData: LiveData<CardItem> = cardUpdateEvent

    private val navigationEvent = SingleLiveEvent<Any>()
    val navigationLiveData: LiveData<Any> = navigationEvent

    /**
     * The repository value is flipped regardless of isEnabled, which is used only for analytics.
     * For example, if the stored value is false and the clicked card shows off, then isEnabled is
     * true, the repository becomes true, and a fresh card carrying true is posted.
     */
    private fun toggleTimezone(isEnabled: Boolean) {
        statisticSender.send(AnalyticsEvent.UiRememberLoginButtonPressedEvent(isEnabled))
        settingsRepository.isRememberLogin = !settingsRepository.isRememberLogin
        cardUpdateEvent.value = settingsCardItemFactory.createTimezoneItem()
    }

    fun loadSettingsCards() {
        val cardItems = mutableListOf<CardItem>()

        // Debug messages are built but not logged
        "is timezone enabled: ${AppConfig.SETTINGS_IS_TIMEZONE_ENABLED}"
        "is authorized: ${drmInteractor.isActive()}"

        // Cards are added in a fixed order: time zone (from createAboutItem), remember login, then
        // parental control.
        if (AppConfig.SETTINGS_IS_TIMEZONE_ENABLED) {
            cardItems.add(settingsCardItemFactory.createAboutItem())
        }
        if (AppConfig.SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED) {
            cardItems.add(settingsCardItemFactory.createTimezoneItem())
        }
        // The parental control card needs both the config flag and an active session.
        if (AppConfig.SETTINGS_IS_PARENTAL_CONTROL_ENABLED && drmInteractor.isActive()) {
            cardItems.add(settingsCardItemFactory.createDrmItem())
        }

        // Posted even when every flag is off, in which case the row holds an empty list.
        cardItemsEvent.value = RowState(null, cardItems)
    }

    /**
     * Receives Any, so a click on anything that is not one of these three card types is ignored. A
     * time zone card click does nothing, and a parental control click posts a new fragment
     * instance.
     */
    fun onSettingsItemClicked(cardItem: Any) {
        when(cardItem) {
            is CardItem.RememberLoginCardItem -> toggleTimezone(!cardItem.isOn)
            is CardItem.ParentalControlCardItem -> navigationEvent.value = ParentalControlFragment()
            is CardItem.TimeZoneCardItem -> Unit
        }
    }

    companion object {
        private val TAG = SettingsViewModel::class.java.simpleName
    }
}
