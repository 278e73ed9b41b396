/*
 * Lists the keys for stored settings; the interface declares only this enum.
 */
package com.zenrorio.phoenix.providers.preferences

interface SettingsSharedPrefProvider {

    enum class SettingsKeys {
        IS_NEED_LOAD_PAST,
        PAST_EPG_LAST_UPDATE_TIME,
        REMEMBER_LOGIN,
        ACTIVE_PIN,
        CURRENT_PIN,
        LOGIN_TYPE
    }
}
