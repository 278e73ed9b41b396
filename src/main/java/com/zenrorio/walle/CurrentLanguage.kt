package com.zenrorio.walle

/**
 * The language of the DRM library's messages; its ordinal is what setDrmConfig receives.
 */
enum class CurrentLanguage {
    L_RU,
    L_EN
}
