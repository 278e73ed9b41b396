/*
 * Turns CmError values into user-facing messages, taking texts from a Russian or an English table.
 * The active table is held in shared companion state. setLanguage swaps that table and every later
 * get call reads from it, so the language must be set before messages are built; the default is
 * Russian.
 */
package com.zenrorio.mobilecmlib.public_

import com.zenrorio.mobilecmlib.Logger

data class CmMessage(val code: Int = 0, val text: String = "") {
    companion object {
        private const val tag = "CmMessage"

        private val errorMapRu = mapOf(
            CmError.NO_INTERNET to "Отсутствует подключение к интернету (код 1001)",
            CmError.BAD_RESPONSE to "Нет доступа. Пожалуйста, повторите попытку позже (код 12)",
            CmError.INTERNAL to "Нет доступа. Пожалуйста, повторите попытку позже (код 13)",
            CmError.BAD_INPUT to "Нет доступа. Пожалуйста, повторите попытку позже (код 14)",
            CmError.NO_SERVER to "Нет связи с сервером. Пожалуйста, попробуйте позже (код 1002)",
        )

        private val errorMapEn = mapOf(
            CmError.NO_INTERNET to "No Internet connection (code 1001)",
            CmError.BAD_RESPONSE to "No access. Please try again later (code 12)",
            CmError.INTERNAL to "No access. Please try again later (code 13)",
            CmError.BAD_INPUT to "No access. Please try again later (code 14)",
            CmError.NO_SERVER to "No connection to the server. Please try again later (code 1002)",
        )

        /**
         * Shared by all callers and replaced by setLanguage.
         */
        private var currentMap = errorMapRu

        fun get(error: CmError): CmMessage {
            Logger.debug(tag, "get", "Error code = ${error.code}")
            // Both tables hold an entry for every CmError, so the null branch is a fallback. It
            // returns INTERNAL's code and text, or an empty text if INTERNAL is missing too.
            return when (val value = currentMap[error]) {
                null -> {
                    CmMessage(
                        CmError.INTERNAL.code,
                        currentMap[CmError.INTERNAL] ?: ""
                    )
                }
                else -> {
                    // The code is the enum's number while the text carries its own code, e.g.
                    // NO_INTERNET gives 50101 with a text ending in code 1001.
                    CmMessage(error.code, value)
                }
            }
        }

        fun setLanguage(language: Language) {
            currentMap = when (language) {
                Language.EN -> errorMapEn
                Language.RU -> errorMapRu
            }
        }
    }
}
