/*
 * Holds the app's fixed settings: service endpoints, statistics switches, page and settings
 * toggles, and phone-entry rules for registration. Every value is a plain val with no setter, so
 * changing one means editing this object and rebuilding.
 */
package com.zenrorio.util

/**
 * PropertyName is suppressed because these are uppercase names on plain vals rather than const
 * vals.
 */
@Suppress("PropertyName", "MemberVisibilityCanBePrivate", "unused")
object AppConfig {
    val IS_HORIZONTAL = false
    val IS_OFFER_LOCAL = false

    val MDS_URL = "https://cs1.ott.operator.example"

    val REGISTRATION_URL = "https://extservice.operator.example"
    /**
     * The debug and release registration endpoints hold the same value here.
     */
    val REGISTRATION_URL_DEBUG = "https://extservice.operator.example"
    val INTERNET_CHECKING_HOST = "https://www.yandex.ru"
    val PROVIDENCE_SERVER_ADDRESS = "metrics.operator.example"
    val PROVIDENCE_DEBUG_SERVER_ADDRESS = "providence.test.vendor.example"
    /**
     * 443 is the standard HTTPS port.
     */
    val PROVIDENCE_SERVER_PORT = 443
    /**
     * Both patterns are literal tokens that include the leading hash sign.
     */
    val CURRENCY_PATTERN = "#currency"
    val PRICE_PATTERN = "#price"

    val CONFIG_MANAGER_URL = "https://cm.ott.operator.example"
    val CONFIG_MANAGER_PARTNER_CODE = "tricolor"

    //statistics
    val CACHE_SERVER_STATISTICS_ENABLED = true
    val PROVIDENCE_SERVER_STATISTICS_ENABLED = true
    val BIG_TV_STATISTICS_ENABLED = true

    //auth
    val IS_OFFER_REQUEST_ENABLED_ON_AUTH = true

    //pages
    val IS_PAGE_RECOMMENDATION_ENABLED = true
    val IS_PAGE_TV_GUIDE_ENABLED = true
    val IS_PAGE_FILMS_ENABLED = true
    val IS_PAGE_SERIALS_ENABLED = true
    /**
     * Kids and collections are the only page flags set to false.
     */
    val IS_PAGE_KIDS_ENABLED = false
    val IS_PAGE_SEARCH_ENABLED = true
    val IS_PAGE_PROFILE_ENABLED = true
    val IS_PAGE_COLLECTIONS_ENABLED = false

    //settings
    val SETTINGS_IS_PROFILE_ENABLED = true
    val SETTINGS_IS_MY_FILMS_ENABLED = true
    val SETTINGS_IS_MY_FILMS_BOUGHT_ENABLED = true
    val SETTINGS_IS_PAY_ENABLED = true
    val SETTINGS_IS_PARENTAL_CONTROL_ENABLED = true
    val SETTINGS_IS_SUBSCRIPTION_ENABLED = true
    val SETTINGS_IS_SUPPORT_ENABLED = true
    val SETTINGS_IS_ABOUT_ENABLED = true

    //settings-profile
    val SETTINGS_PROFILE_IS_SCRATCH_CARD_ITEM = true
    val SETTINGS_PROFILE_IS_CARDS_ENABLED = true
    val SETTINGS_PROFILE_IS_REMEMBER_LOGIN_ENABLED = true
    /**
     * Unlike its neighbours, this flag uses the SETTINGS_ prefix rather than SETTINGS_PROFILE_,
     * and it is false.
     */
    val SETTINGS_IS_TIMEZONE_ENABLED = false

    //settings-support
    val SETTINGS_SUPPORT_IS_CHAT_ENABLED = true
    val SETTINGS_SUPPORT_IS_PHONE_ENABLED = true

    //settings-about
    val SETTINGS_ABOUT_IS_USER_AGREEMENT_ENABLED = true
    val SETTINGS_ABOUT_IS_PRIVACY_POLICY_ENABLED = true

    //prodg
    val IS_PRODG_ENABLED = true
    val PRODG_WATCH_LATER_IS_ENABLED = true
    val PRODG_WATCH_HISTORY_IS_ENABLED = true

    //regauth
    val REGAUTH_IS_REGISTRATION_ENABLED = true
    val REGAUTH_IS_LOGIN_PASS_ENABLED = true
    /**
     * Both ONLY_ registration flags are false.
     */
    val REGAUTH_IS_ONLY_ID_REGISTRATION_ENABLED = false
    val REGAUTH_IS_ONLY_PHONE_REGISTRATION_ENABLED = false
    val REGAUTH_IS_CODE_ENABLED = true
    val REGAUTH_FIRST_NUMBER_OF_PHONE_CODE = 9
    /**
     * The format mask has ten underscore slots (3 + 3 + 2 + 2), which matches this length. The +7
     * code is held separately.
     */
    val REGAUTH_PHONE_LENGTH = 10
    val REGAUTH_PHONE_CODE = "+7"
    val REGAUTH_PHONE_FORMAT = "___ ___-__-__"

    //telveBex
    val BIG_TV_IS_ENABLED = true

    //serials
    val SERIALS_IS_SEAMLESS_WATCH_IS_ENABLED = true

    //buyFilm
    val MONETIZATION_VARIANTS = "avod,buy"

    //favorite
    val FAVORITE_IS_ENABLED = true

    //smart filter for channels
    val IS_SMART_FILTER_FOR_CHANNELS_ENABLED = true

    /**
     * These three flags sit outside any commented group.
     */
    val IS_SERIALS_ENABLED = true
    val IS_FILTER_STATISTIC_SENDING_ENABLED = true
    val IS_OTT_STATISTIC_SENDING_ENABLED = true
}
