/*
 * Connects SettingsFragment's settingsPresenter field to the MVP library. getPresenterFields
 * returns one field descriptor, which creates a new SettingsPresenter through providePresenter,
 * and bind assigns it to the fragment.
 */
package com.zenrorio.phoenix.tv.view.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType
import com.zenrorio.phoenix.tv.presenter.settings.SettingsPresenter

import java.util.ArrayList

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SettingsFragment>> {
        val list = ArrayList<PresenterField<SettingsFragment>>(1)
        list.add(settingsPresenterBinder())
        return list;
    }

    /**
     * The name string must match the fragment's property; the presenter is LOCAL with no tag.
     */
    inner class settingsPresenterBinder : PresenterField<SettingsFragment>("settingsPresenter", PresenterType.LOCAL, null, SettingsPresenter::class.java) {
        override fun bind(fragment: SettingsFragment, presenter: MvpPresenter<*>) {
            fragment.settingsPresenter = presenter as SettingsPresenter
        }

        override fun providePresenter(fragment: SettingsFragment): MvpPresenter<*> {
            return SettingsPresenter()
        }
    }
}
