/*
 * Holds build-time constants, and useLogger set to false silences Logger.debug output.
 */
package com.zenrorio.mobilecmlib

internal object BuildKonfig {
    val useLogger: Boolean = false
    val version: String = "1.1.0"
}
