/*
 * Android actual for generateUUID: a random UUID as a string.
 */
package com.zenrorio.shieldauthlib

import java.util.UUID

actual fun generateUUID(): String = UUID.randomUUID().toString()
