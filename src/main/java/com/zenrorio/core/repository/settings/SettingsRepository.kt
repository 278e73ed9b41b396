/*
 * Declares persisted app settings: login type, remembered-login and PIN flags, stored PIN,
 * past-loading flag and last update time.
 */
package com.zenrorio.core.repository.settings

interface SettingsRepository {

    enum class LoginType {
        UNAUTHORIZED, AUTH_LOGIN_PASS, AUTH_LOGIN_SMS
    }

    var currentLoginType: LoginType

    var isRememberLogin: Boolean

    var isPinActive: Boolean

    var currentPin: String?

    var isNeedLoadPast: Boolean

    var lastTimeUpdate: Long
}
