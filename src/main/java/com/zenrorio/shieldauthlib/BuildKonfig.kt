/*
 * Internal build constants: logging switched off, plus the library version string.
 */
package com.zenrorio.shieldauthlib

internal object BuildKonfig {
  val useLogger: Boolean = false

  val version: String = "3.5.3"
}
