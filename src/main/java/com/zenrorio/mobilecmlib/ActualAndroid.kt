/*
 * Supplies platform helpers: a random UUID string and a fixed product name.
 */
package com.zenrorio.mobilecmlib

import java.util.UUID

fun generateUUID(): String = UUID.randomUUID().toString()

internal fun productName(): String = "Walle"
