/*
 * Static console logger writing tagged lines to standard output through println.
 */
package com.zenrorio.shieldauthlib

class Logger {
    companion object {
        fun debug(tag: String, method: String, msg: String = "") {
            // Debug lines print only while BuildKonfig.useLogger is true.
            if (BuildKonfig.useLogger) {
                println("DEBUG [ShieldLib::$tag] $method(): $msg")
            }
        }

        /**
         * Errors skip that flag and always print.
         */
        fun error(tag: String, method: String, msg: String) {
            println("ERROR [ShieldLib::$tag] $method(): $msg")
        }
    }
}
