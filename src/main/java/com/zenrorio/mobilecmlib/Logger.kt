/*
 * Prints tagged debug and error lines to standard output. Debug prints only when
 * BuildKonfig.useLogger is true, while error always prints.
 */
package com.zenrorio.mobilecmlib

internal class Logger {
    companion object {
        fun debug(tag: String, method: String, message: String = "") {
            if (BuildKonfig.useLogger) println("DEBUG [MobileCmLib::$tag] $method(): $message")
        }

        fun error(tag: String, method: String, message: String) {
            println("ERROR [MobileCmLib::$tag] $method(): $message")
        }
    }
}
