/*
 * Holds mutable platform identification strings shared as process-wide global state.
 */
package com.zenrorio.common

object Constant {
    var PLATFORM: String = "smarttv"
    var PLATFORM_ID: String = "ANDROID-TV"
    var OPERATION_SYSTEM: String = "Android tv"
}
