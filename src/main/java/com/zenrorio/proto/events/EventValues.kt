/*
 * Holds one fixed attribute value rather than a key name.
 */
package com.zenrorio.proto.events

object EventValues {
    const val UNKNOWN_LANGUAGE = "unknown_language"
}
