/*
 * Models the screens of the login flow as a sealed hierarchy. Every screen carries the login, and
 * most pass a fixed ScreenType.
 */
package app.auth.screens

import com.zenrorio.registration.model.Device
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType
import com.zenrorio.feature.ralnora.pages.helpers.ScreenType.*

sealed class AuthScreen(val login: String, val screenType: ScreenType = IS_UNDEFINED) {
    class DevicesScreen(login: String, val devices: List<Device>) : AuthScreen(login, IS_DEVICES)
    class DevicesMoreScreen(login: String) : AuthScreen(login, IS_DEVICES_MORE_FOR)
    // Passes no ScreenType, so both SMS screens report IS_UNDEFINED. They differ only by class and
    // share the message text and the timeout.
    sealed class SmsConfirmScreen(login: String, val smsMessage: String, val timeout: Long) :
        AuthScreen(login) {
        class SmsCodeScreen(login: String, smsMessage: String, timeout: Long) :
            SmsConfirmScreen(login, smsMessage, timeout)

        class SmsCodeRetryScreen(login: String, smsMessage: String, timeout: Long) :
            SmsConfirmScreen(login, smsMessage, timeout)
    }

    class RegPhoneScreen(login: String) : AuthScreen(login, IS_REG_PHONE)
    class RegPhoneNoIdScreen(login: String) : AuthScreen(login, IS_REG_PHONE_NO_ID)
    class RegIdScreen(login: String) : AuthScreen(login, IS_REG_ID)
}
