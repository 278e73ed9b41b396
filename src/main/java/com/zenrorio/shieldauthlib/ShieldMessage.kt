/*
 * Turns library errors into code-and-text pairs for display. A ShieldError is looked up in a
 * Russian or English map chosen by setLanguage. Extension functions convert DRM error lists, SSO
 * errors and "code|text" strings into the same ShieldMessage, falling back to fixed ShieldError
 * entries when no usable detail is present.
 */
package com.zenrorio.shieldauthlib

import com.zenrorio.shieldauthlib.ShieldError.*
import com.zenrorio.shieldauthlib.sso.OAuthErrorCode
import com.zenrorio.shieldauthlib.sso.SsoError

data class ShieldMessage(val code: Int = 0, val text: String = "") {

    companion object {
        private const val tag = "ShieldMessage"
        /**
         * Both maps hold an entry for every ShieldError constant, and INTERNAL and
         * ERROR_AUTH_SSO_15 map to empty text.
         */
        private val errorMapRu = mapOf(

                NO_SHIELD to "Нет связи с сервером. Пожалуйста, попробуйте позже (код 1013)",

                INTERNAL to "",
                ERROR_AUTH_SSO_9 to "Ошибка авторизации. Проверьте наличие браузера на устройстве (код 1014)",
                ERROR_AUTH_SSO_13 to "Смена домена невозможна. Необходима повторная авторизация (код 1015)",
                ERROR_AUTH_SSO_14 to "Вы уже авторизованы в указанный домен. Выберите другой домен (код 1016)",
                ERROR_AUTH_SSO_15 to "",
                ERROR_AUTH_SSO_CANCEL_1 to "Действие отменено (код 1017)",
                ERROR_AUTH_SSO_CANCEL_2 to "Действие отменено (код 1018)"


        )

        private val errorMapEn = mapOf(

            NO_SHIELD to "No connection to the server. Please try again later (code 1013)",

            INTERNAL to "",
            ERROR_AUTH_SSO_9 to "Authorization error. Check if the browser " +
                    "is available on the device (code 1014)",
            ERROR_AUTH_SSO_13 to "Domain change is not possible. Reauthorization required (code 1015)",
            ERROR_AUTH_SSO_14 to "You are already logged in to the specified domain. " +
                    "Select another domain (code 1016)",
            ERROR_AUTH_SSO_15 to "",

            ERROR_AUTH_SSO_CANCEL_1 to "Action canceled (code 1017)",
            ERROR_AUTH_SSO_CANCEL_2 to "Action canceled (code 1018)"
        )

        /**
         * This is shared by all callers: it starts as the Russian map and changes only through
         * setLanguage, which affects every later get.
         */
        private var currentMap = errorMapRu

        /**
         * Returns the error's own code with the active-language text. Every constant has an entry,
         * so the INTERNAL fallback (6005 with empty text) applies only to a constant missing from
         * the map.
         */
        operator fun get(error: ShieldError) = error.let {
            Logger.debug(tag, "get", "Error code = '${it.code}'")
            val message = currentMap[it]
            if (message != null) ShieldMessage(it.code, message)
            else ShieldMessage(ShieldError.INTERNAL.code, currentMap[ShieldError.INTERNAL] ?: "")
        }

        fun setLanguage(language: Language) {
            currentMap = when(language) {
                Language.EN -> errorMapEn
                Language.RU -> errorMapRu
            }
        }
    }
}

/**
 * Takes only the first server error and passes its code and title through unchanged; an empty list
 * yields NO_SHIELD, code 6002 with the no-connection text.
 */
fun DrmErrorList.getShieldMessage(): ShieldMessage {
    val error = this.errors.firstOrNull()
    return if (error != null) {
        ShieldMessage(error.code, error.title)
    } else {
        ShieldMessage.get(ShieldError.NO_SHIELD)
    }
}


fun SsoError.getShieldMessage(): ShieldMessage {
    return when (this) {
        is SsoError.Server -> {
            // Handle sso server error
            Logger.debug("SsoError", "SsoError.shieldMessage", "Server sso error = '{$code: $description}'")
            // A description in "code|text" form wins, e.g. "4001|Bad domain" gives (4001, "Bad
            // domain"). Otherwise ACCESS_DENIED maps to 7803, and any other code gives 7802 with
            // the raw description or empty text.
            description?.getShieldMessage() ?: when (OAuthErrorCode.from(code)) {
                OAuthErrorCode.ACCESS_DENIED -> ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_CANCEL_1)
                else -> ShieldMessage(ShieldError.ERROR_AUTH_SSO_15.code, description ?: "")
            }
        }

        is SsoError.UserCancelledImplicitly -> {
            ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_CANCEL_2)
        }

        is SsoError.NoBrowser -> {
            ShieldMessage.get(ShieldError.ERROR_AUTH_SSO_9)
        }

        is SsoError.NoNetwork -> ShieldMessage.get(ShieldError.NO_SHIELD)

        else -> {
            Logger.debug(
                "SsoError",
                "SsoError.shieldMessage",
                "Internal sso error = '$this'",
            )
            // Any SsoError not matched above becomes INTERNAL, code 6005 with empty text.
            ShieldMessage.get(ShieldError.INTERNAL)
        }
    }
}


// Parses a "code|text" description into a message
fun String.getShieldMessage(): ShieldMessage? {
    val matchResult = this.split("|")
    // Exactly two parts are required, so "12|a|b" or text without a bar yields null, while "12|"
    // yields code 12 with empty text.
    if (matchResult.size == 2) {
        val code = matchResult.get(0).toIntOrNull()
        if (code != null) {
            return ShieldMessage(code, matchResult.get(1))
        }
    }
    return null
}
