/*
 * Supported languages, each holding its two-letter code in header.
 */
package com.zenrorio.mobilecmlib.public_

enum class Language(
    internal val header: String
) {
    RU("ru"),
    EN("en")
}
