package com.zenrorio.shieldauthlib

class Logger {
    companion object {
        fun debug(tag: String, method: String, message: String = "") {
            // Debug output prints only when BuildKonfig.useLogger is set.
            if (BuildKonfig.useLogger) {
                println("DEBUG [ShieldLib::$tag] $method(): $message")
            }
        }

        /**
         * Errors always print, whatever the build flag.
         */
        fun error(tag: String, method: String, message: String) {
            println("ERROR [ShieldLib::$tag] $method(): $message")
        }
    }
}
