package com.zenrorio.mobilecmlib

import java.util.UUID

/**
 * Random UUID in its standard 36-character string form.
 */
actual fun generateUUID(): String = UUID.randomUUID().toString()

internal actual fun productName(): String = "Walle"
