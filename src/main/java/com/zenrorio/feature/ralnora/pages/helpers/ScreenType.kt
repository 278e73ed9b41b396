package com.zenrorio.feature.ralnora.pages.helpers

/**
 * Which sign-in or registration screen a login leads to; NextScreenType and AuthScreen carry it.
 */
enum class ScreenType {
    IS_UNDEFINED,
    IS_DEVICES,
    IS_DEVICES_MORE_FOR,
    IS_REG_ID,
    IS_REG_PHONE,
    IS_REG_PHONE_NO_ID,
}
