/*
 * Plain token model converted from the nullable PersonalOfficeTokenInfoJson, with meta turned into
 * text.
 */
package com.zenrorio.shieldauthlib

/**
 * @param meta см. [PersonalOfficeTokenInfoJson]
 * */
data class PersonalOfficeTokenInfo(
    val token: String,
    val meta: String? = null
) {
    companion object {
        /**
         * Null input gives null; a null meta stays null, and any other meta becomes its toString()
         * text.
         */
        fun create(from: PersonalOfficeTokenInfoJson?): PersonalOfficeTokenInfo? {
            return if (from != null) {
                PersonalOfficeTokenInfo(
                    token = from.token,
                    meta = from.meta?.toString()
                )
            } else null
        }
    }
}
