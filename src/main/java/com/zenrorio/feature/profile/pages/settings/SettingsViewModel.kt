/*
 * Builds the settings row and handles card clicks. loadSettings adds a factory card for each
 * feature AppConfig enables and publishes the cards as one RowState. onItemClicked either toggles
 * remember-login and pushes a rebuilt card through updateRowItemData, or pushes a new
 * ParentalControlFragment through fragmentToOpenData. Each output is a SingleLiveEvent exposed as
 * read-only LiveData.
 */
package com.zenrorio.feature.profile.pages.settings

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import com.zenrorio.feature.drm.DrmInteractor
import com.zenrorio.feature.profile.pages.parentalcontrol.ParentalControlFragment
import com.zenrorio.feature.profile.pages.settings.model.SettingsCardItem
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.ui.base.BaseRowViewModel
import com.zenrorio.ui.base.RowState
import com.zenrorio.util.AppConfig
import com.zenrorio.util.Logger
import com.zenrorio.util.architecture.SingleLiveEvent

class SettingsViewModel(
    private val settingsCardItemFactory: SettingsCardItemFactory,
    private val settingsRepository: SettingsRepository,
    private val drmInteractor: DrmInteractor,
    private val logger: Logger,
) : BaseRowViewModel() {

    companion object {
        private const val TAG = "SettingsViewModel"
    }

    private val rowDataMutable = SingleLiveEvent<RowState>()
    val rowData: LiveData<RowState> = rowDataMutable

    private val updateRowItemMutable = SingleLiveEvent<SettingsCardItem>()
    val updateRowItemData: LiveData<SettingsCardItem> = updateRowItemMutable

    private val fragmentToOpenMutable = SingleLiveEvent<Fragment>()
    val fragmentToOpenData: LiveData<Fragment> = fragmentToOpenMutable

    private fun onRememberLoginItemClicked() {
        // The toggle must come before the rebuild below, because createRememberLoginCard reads
        // isRememberLogin; for example, true becomes false and the new card shows false.
        settingsRepository.isRememberLogin = !settingsRepository.isRememberLogin
        val item = settingsCardItemFactory.createRememberLoginCard()
        updateRowItemMutable.value = item
    }

    fun loadSettings() {
        val cardList = ArrayList<SettingsCardItem>()

        logger.d(TAG, "is timezone enabled: "+AppConfig.SETTINGS_IS_TIMEZONE_ENABLED)
        logger.d(TAG, "is authorized: "+drmInteractor.isAuthorized())

        if (AppConfig.SETTINGS_IS_TIMEZONE_ENABLED) {
            cardList.add(settingsCardItemFactory.createTimezoneCard())
        }

        if (AppConfig.SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED) {
            cardList.add(settingsCardItemFactory.createRememberLoginCard())
        }

        // Needs both the config flag and DRM authorization; when unauthorized, the card is left
        // out rather than shown disabled.
        if (AppConfig.SETTINGS_IS_PARENTAL_CONTROL_ENABLED && drmInteractor.isAuthorized()) {
            cardList.add(settingsCardItemFactory.createParentalControlCard())
        }

        // Cards keep timezone, remember-login, parental-control order; with every feature off, an
        // empty list is still published.
        rowDataMutable.value = RowState(header = null, rowItems = cardList)
    }

    /**
     * Items of any other type are ignored.
     */
    fun onItemClicked(item: Any) {
        if (item is SettingsCardItem.RememberLoginCardItem) {
            onRememberLoginItemClicked()
        } else if (item is SettingsCardItem.ParentalControlCardItem) {
            fragmentToOpenMutable.value = ParentalControlFragment()
        } else if (item is SettingsCardItem.TimeZoneCardItem) {
            logger.d(TAG, "goto ParentalControlFragment todo")
        }
    }
}
