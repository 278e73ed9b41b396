/*
 * Library error kinds, each with a distinct numeric code from 50101 to 50105.
 */
package com.zenrorio.mobilecmlib.public_

enum class CmError(
    val code: Int
) {
    NO_INTERNET(50101),
    BAD_RESPONSE(50102),
    INTERNAL(50103),
    BAD_INPUT(50104),
    NO_SERVER(50105)
}
