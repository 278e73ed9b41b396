/*
 * Drives the settings screen: it loads group titles for the view, swaps in a settings adapter for
 * the selected group, and gives each adapter a listener that forwards taps to the view, logs
 * analytics events and writes preferences to App.settingsRepository. The selected group is
 * remembered in currentSetting, so prepareSettings rebuilds the adapter only when the selection
 * changes. The restriction listener runs a PIN dialog before turning the PIN on or off, and it
 * puts the switch back when the PIN fails.
 */
package com.zenrorio.phoenix.tv.presenter.settings

import android.widget.Switch
import com.arellomobile.mvp.InjectViewState
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.helpers.DialogHelper
import com.zenrorio.phoenix.helpers.FirebaseHelper
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.tv.presenter.BasePresenter
import com.zenrorio.phoenix.tv.view.settings.SettingsView
import com.zenrorio.phoenix.tv.view.settings.adapters.AboutSettingsAdapter
import com.zenrorio.phoenix.tv.view.settings.adapters.ProfileSettingsAdapter
import com.zenrorio.phoenix.tv.view.settings.adapters.RestrictionSettingsAdapter
import com.zenrorio.tricoloronline.R

@InjectViewState
class SettingsPresenter : BasePresenter<SettingsView>() {

    /**
     * Index of the group whose adapter is shown, with -1 meaning none yet, so the first selection
     * of any other index builds an adapter.
     */
    private var currentSetting = -1

    fun prepareGroups() {
        val groups: Array<out String>? =
            ResourceHelper.getStringArray(R.array.settings_groups)

        // A missing array leaves the view without a groups adapter rather than showing an empty
        // list.
        if (groups == null) {
            return
        }

        viewState.createSettingsGroupsAdapter(groups.asList())
    }

    /**
     * Custom getter: each access builds a new listener bound to the current viewState.
     */
    private val profileListener: ProfileListener
        get() = ProfileListener(
            viewState
        )

    private val restrictionListener: RestrictionSettingListener
        get() = RestrictionSettingListener(
            viewState
        )

    /**
     * Defaults to currentSetting, so a call with no argument changes nothing. For example,
     * prepareSettings(1) shows the restriction adapter, and calling it again with 1 keeps the
     * existing adapter. Any index outside 0..2 clears the adapter with null.
     */
    fun prepareSettings(selectedPosition: Int = currentSetting) {
        if (currentSetting != selectedPosition) {
            when (selectedPosition) {
                0 -> viewState.setSettingsAdapter(ProfileSettingsAdapter(profileListener))
                1 -> viewState.setSettingsAdapter(RestrictionSettingsAdapter(restrictionListener))
                2 -> viewState.setSettingsAdapter(AboutSettingsAdapter())
                else -> viewState.setSettingsAdapter(null)
            }
        }
        currentSetting = selectedPosition
    }

    class ProfileListener(var viewState: SettingsView) :
        ProfileSettingsAdapter.ProfileSettingListener {
        override fun onLoginClicked() {
            viewState.onLoginClicked()
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettings.BTN_LOGIN_PRESSED.event)
        }

        override fun onLogoutClicked() {
            viewState.onLogoutClicked()
            FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettings.LOGOUT_CONFIRMED.event)
        }

        override fun onLoginRemeberSwitched(isEnabled: Boolean) {
            App.settingsRepository.isRememberLogin = isEnabled
        }
    }

    class RestrictionSettingListener(var viewState: SettingsView) :
        RestrictionSettingsAdapter.RestrictionSettingListener {

        /**
         * Makes the next onActivePinSwitched call return without opening a dialog. It is set just
         * before a failed PIN resets the switch, so that reset is not taken as a new user toggle.
         */
        private var blockedNextCheck = false

        override fun onDropPinClicked() {
            viewState.onDropPinClicked()
        }

        override fun onChangePinClicked() {
            viewState.onChangePinClicked()
        }

        override fun onActivePinSwitched(isEnabled: Boolean, switch: Switch) {
            if (blockedNextCheck) {
                blockedNextCheck = false
                return
            }
            if (isEnabled) {
                viewState.onChangePinClicked(object : DialogHelper.OnPinListener {
                    override fun onPinSuccessfull() {
                        FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_ACTIVATED.event)
                        App.settingsRepository.isPinActive = true
                        viewState.notifySettingsChanged(1, 2)
                    }

                    // On failure the switch goes back off and the stored state is forced inactive,
                    // which keeps the switch and settingsRepository in agreement.
                    override fun onPinFailed() {
                        blockedNextCheck = true
                        switch.isChecked = false
                        App.settingsRepository.isPinActive = false
                        viewState.notifySettingsChanged(1, 2)
                    }
                })
            } else {
                viewState.onChangePinClicked(object : DialogHelper.OnPinListener {
                    override fun onPinSuccessfull() {
                        FirebaseHelperImpl.instance.messageBuilder.sendEvent(FirebaseHelper.EventSettingsParentalControl.PARENT_PIN_DEACTIVATED.event)
                        // Disabling clears the saved PIN in settingsRepository and also in the
                        // current profile record in appDatabase.
                        App.settingsRepository.currentPin = null
                        App.settingsRepository.isPinActive = false
                        App.appDatabase.updatecurrentProfilePin(null)
                        viewState.notifySettingsChanged(1, 2)
                    }

                    // A failed PIN while disabling leaves every stored value untouched and only
                    // turns the switch back on.
                    override fun onPinFailed() {
                        blockedNextCheck = true
                        switch.isChecked = true
                    }
                })
            }
        }
    }
}
