package com.zenrorio.shieldauthlib

import com.zenrorio.shieldauthlib.ShieldError.*

data class ShieldMessage(val code: Int = 0, val text: String = "") {

    companion object {
        private const val tag = "ShieldMessage"
        /**
         * Each language map should list every ShieldError. INTERNAL and ERROR_AUTH_SSO_15 map to
         * empty text, so their messages have a code but no text.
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
         * Russian until setLanguage is called; one shared choice for all callers.
         */
        private var currentMap = errorMapRu

        operator fun get(error: ShieldError) = error.let {
            Logger.debug(tag, "get", "Error code = '${it.code}'")
            // An error missing from the map falls back to INTERNAL's code and text, and that text
            // is empty.
            val message = currentMap[it]
            if (message != null) ShieldMessage(it.code, message)
            else ShieldMessage(ShieldError.INTERNAL.code, currentMap[ShieldError.INTERNAL] ?: "")
        }

        fun setLanguage(language: Language) {
            // The when is exhaustive over Language, so a new Language value fails to compile until
            // it gets a map here.
            currentMap = when(language) {
                Language.EN -> errorMapEn
                Language.RU -> errorMapRu
            }
        }
    }
}
