/*
 * Returns a fresh random UUID as text, using java.util.UUID.
 */
package com.zenrorio.shieldauthlib

import java.util.UUID

fun generateUUID(): String {
    return UUID.randomUUID().toString()
}
