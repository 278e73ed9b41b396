package com.zenrorio.walle

/**
 * The kind of application; its ordinal is what createSession and getServerAddress receive.
 */
enum class AppType {
    AT_UNKNOWN,
    AT_OTT,
    AT_SMART_HOME,
    AT_SECOND_SCREEN,
    AT_APP_PLATFORM
}
