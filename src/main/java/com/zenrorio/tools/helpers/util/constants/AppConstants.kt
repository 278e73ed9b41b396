/*
 * Groups shared constant strings, lengths and flags that are read across the app.
 */
package com.zenrorio.tools.helpers.util.constants

/**
 * AppConstants -- Contains the global constants of the app.
 */
object AppConstants {

    const val TAG_SCREEN_MANAEGENT: String = "ScreenManagement"

    const val OFFER: String = "OFFER"

    const val MIN_LENGTH_OF_CODE = 4
    const val MAX_LENGTH_OF_CODE = 20

    const val MAX_LENGTH_OF_PIN = 4

    const val LAST_SUCCESS_LOGIN: String = "last_success_login"
    const val FEED_GROUP_RECOMMENDATION: String = "HomePageFeed"
    const val FEED_GROUP: String = "Smart_TV"
    const val FEED_GROUP_SERIAL: String = "Serial"
    const val FEED_GROUP_VOD: String = "VOD_SmartTV"
    const val POPULAR_ROW_TYPE: String = "MOST_POPULAR"
    /**
     * A const false flag, so any code that branches on it sees a value fixed at compile time.
     */
    const val showCount: Boolean = false
    const val platform: String = "smarttv"
    const val platformMz: String = "ANDROID-TV"
    /**
     * Declared var rather than const, so it is the only value here that can be reassigned at
     * runtime.
     */
    var rubUnicode: String = "₽"

    const val SMS_CODE_LENGHT = 4
}
