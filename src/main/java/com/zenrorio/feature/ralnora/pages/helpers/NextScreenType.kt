/*
 * Sealed results naming the screen that follows a login step, each holding the entered login and a
 * ScreenType tag. SMS variants add the message text and expiry time, Devices adds the device list,
 * and the rest only fix their ScreenType.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import com.zenrorio.registration.model.Device

sealed class NextScreenType(
    val login: String,
    val screenType: ScreenType = ScreenType.IS_UNDEFINED
) {
    /**
     * SMS variants keep the default IS_UNDEFINED screen type, so callers must tell Phone from Id
     * by class, not by screenType.
     */
    sealed class LoginBySms(
        login: String,
        val smsMessage: String,
        val expTime: Long,
    ): NextScreenType(login) {
        class Phone(login: String, smsMessage: String, expTime: Long):LoginBySms(login,smsMessage,expTime)

            class Id(login: String, smsMessage: String, expTime: Long):LoginBySms(login,smsMessage,expTime)

    }

    class MoreThenFourIds (login: String):NextScreenType(login, ScreenType.IS_DEVICES_MORE_FOR)
    class RegistrationByPhoneNoId (login: String):NextScreenType(login, ScreenType.IS_REG_PHONE_NO_ID)
    class RegistrationById (login: String):NextScreenType(login, ScreenType.IS_REG_ID)
    class RegistrationByPhone (login: String):NextScreenType(login, ScreenType.IS_REG_PHONE)
    class Devices (login: String, val devices: List<Device>):NextScreenType(login, ScreenType.IS_DEVICES)



}
