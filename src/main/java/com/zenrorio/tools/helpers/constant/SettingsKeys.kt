/*
 * Seven settings key constants, grouped by blank lines, carrying no data.
 */
package com.zenrorio.tools.helpers.constant

enum class SettingsKeys {
    IS_NEED_LOAD_PAST,
    EPG_LAST_UPDATE_TIME,

    REMEMBER_LOGIN,
    ACTIVE_PIN,
    CURRENT_PIN,
    LOGIN_TYPE,

    VENDOR
}
