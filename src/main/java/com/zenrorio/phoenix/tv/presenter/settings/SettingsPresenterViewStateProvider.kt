/*
 * Supplies the view state object for SettingsPresenter, and it returns a new SettingsView$$State
 * on every call to getViewState.
 */
package com.zenrorio.phoenix.tv.presenter.settings

import com.arellomobile.mvp.MvpView
import com.arellomobile.mvp.ViewStateProvider
import com.arellomobile.mvp.viewstate.MvpViewState
import com.zenrorio.phoenix.tv.view.settings.`SettingsView$$State`

class `SettingsPresenter$$ViewStateProvider` : ViewStateProvider() {
    public override fun getViewState(): MvpViewState<out MvpView> = `SettingsView$$State`()
}
