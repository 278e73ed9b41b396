/*
 * Maps CurrentLanguage, AppType and DeviceType values to fixed header strings, converts
 * CurrentLanguage to the shield library's Language, and checks or reformats UUID strings. The uuid
 * property relies on isValidUUID twice: once for the input as given, then for the dashed form it
 * builds.
 */
package com.zenrorio.walle

import com.zenrorio.shieldauthlib.Language

fun CurrentLanguage.toHeaderString(): String {
    return when (this) {
        CurrentLanguage.L_RU -> {
            "ru"
        }
        CurrentLanguage.L_EN -> {
            "en"
        }
    }
}

fun AppType.toHeaderString(): String {
    return when (this) {
        AppType.AT_OTT -> {
            "aptp_ott"
        }
        AppType.AT_SMART_HOME -> {
            "aptp_smh"
        }
        AppType.AT_SECOND_SCREEN -> {
            "aptp_scr"
        }
        AppType.AT_APP_PLATFORM -> {
            "aptp_app"
        }
        AppType.AT_UNKNOWN -> {
            "aptp_unknown"
        }
    }
}

/**
 * Only DT_ANDROID and DT_ANDROID_TV get their own strings; any other value falls into the else
 * branch and yields "UNKNOWN".
 */
fun DeviceType.toHeaderString(): String {
    return when (this) {
        DeviceType.DT_ANDROID -> {
            "ANDROID"
        }
        DeviceType.DT_ANDROID_TV -> {
            "ANDROID-TV"
        }
        else -> {
            "UNKNOWN"
        }
    }
}

// Returns the string as a UUID, inserting dashes into a 32-character form; null if it is not a valid UUID.
val String.uuid: String?
    get() {
        return if (this.isValidUUID()) {
            this
        } else if (this.length == 32) {
            // Splits the 32 characters into groups of 8-4-4-4-12, so
            // "0123456789abcdef0123456789abcdef" becomes "01234567-89ab-cdef-0123-456789abcdef".
            val subLengthName = this.substring(0, 8)
                .plus("-")
                .plus(this.substring(8, 12))
                .plus("-")
                .plus(this.substring(12, 16))
                .plus("-")
                .plus(this.substring(16, 20))
                .plus("-")
                .plus(this.substring(20, 32))
            // The check runs again because the right length alone does not rule out non-hex
            // characters.
            if (subLengthName.isValidUUID()) {
                subLengthName
            } else null
        } else null
    }

fun String.isValidUUID(): Boolean {
    // Each brace is optional on its own, so one brace, two braces or none all pass, and hex
    // letters may be either case.
    return this.matches(("^[{]?[0-9a-fA-F]{8}-([0-9a-fA-F]{4}-){3}" +
            "[0-9a-fA-F]{12}[}]?$").toRegex())
}

fun CurrentLanguage.toShieldLanguage(): Language {
    return when (this) {
        CurrentLanguage.L_RU -> Language.RU
        CurrentLanguage.L_EN -> Language.EN
    }
}
