/*
 * Two supported languages, each carrying an internal lowercase header string.
 */
package com.zenrorio.shieldauthlib

enum class Language(internal val header: String) {
    RU("ru"),
    EN("en")
}
