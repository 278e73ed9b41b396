/*
 * Implements the settings contract as a singleton with no state of its own. Every getter and
 * setter goes straight to App.sharedPrefProvider, keyed by a SettingsKeys constant name. Each read
 * therefore reflects the last write, and a key that was never written yields that getter's
 * default.
 */
package com.zenrorio.core.repository.settings

import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.providers.preferences.SettingsSharedPrefProvider

object SettingsRepositoryImpl : SettingsRepository, SettingsSharedPrefProvider {
    override var currentLoginType: SettingsRepository.LoginType
        get() {
            // The stored form is the enum constant's name; an absent key yields the UNAUTHORIZED
            // name.
            val value = App.sharedPrefProvider.getString(
                SettingsSharedPrefProvider.SettingsKeys.LOGIN_TYPE.name,
                SettingsRepository.LoginType.UNAUTHORIZED.name
            )
            // valueOf throws IllegalArgumentException for any string that is not a current
            // constant name, so renaming or removing a LoginType constant breaks reading values
            // saved earlier; a null string falls back to UNAUTHORIZED.
            return SettingsRepository.LoginType.valueOf(
                value ?: SettingsRepository.LoginType.UNAUTHORIZED.name
            )
        }
        set(value) {
            App.sharedPrefProvider.saveString(
                SettingsSharedPrefProvider.SettingsKeys.LOGIN_TYPE.name,
                value.name
            )
        }

    /**
     * Reads -1 until a time has been saved, which separates "never updated" from any stored
     * timestamp.
     */
    override var lastTimeUpdate: Long
        get(): Long = App.sharedPrefProvider.getLong(
            SettingsSharedPrefProvider.SettingsKeys.PAST_EPG_LAST_UPDATE_TIME.name,
            -1
        )
        set(value) {
            App.sharedPrefProvider.saveLong(
                SettingsSharedPrefProvider.SettingsKeys.PAST_EPG_LAST_UPDATE_TIME.name,
                value
            )
        }

    override var isRememberLogin: Boolean
        get(): Boolean = App.sharedPrefProvider.getBoolean(
            SettingsSharedPrefProvider.SettingsKeys.REMEMBER_LOGIN.name,
            false
        )
        set(value) {
            App.sharedPrefProvider.saveBoolean(
                SettingsSharedPrefProvider.SettingsKeys.REMEMBER_LOGIN.name,
                value
            )
        }

    override var isPinActive: Boolean
        get(): Boolean = App.sharedPrefProvider.getBoolean(
            SettingsSharedPrefProvider.SettingsKeys.ACTIVE_PIN.name,
            false
        )
        set(value) {
            App.sharedPrefProvider.saveBoolean(
                SettingsSharedPrefProvider.SettingsKeys.ACTIVE_PIN.name,
                value
            )
        }

    override var currentPin: String?
        get(): String? = App.sharedPrefProvider.getString(
            SettingsSharedPrefProvider.SettingsKeys.CURRENT_PIN.name,
            null
        )
        set(value) {
            // Null is passed straight to the provider, and an unsaved PIN reads back as null.
            App.sharedPrefProvider.saveString(
                SettingsSharedPrefProvider.SettingsKeys.CURRENT_PIN.name,
                value
            )
        }

    override var isNeedLoadPast: Boolean
        get(): Boolean = App.sharedPrefProvider.getBoolean(
            SettingsSharedPrefProvider.SettingsKeys.IS_NEED_LOAD_PAST.name,
            true
        )
        set(value) {
            App.sharedPrefProvider.saveBoolean(
                SettingsSharedPrefProvider.SettingsKeys.IS_NEED_LOAD_PAST.name,
                value
            )
        }

}
