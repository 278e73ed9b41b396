/*
 * Offers static debug, error and trace methods that take a tag and text.
 */
package com.zenrorio.walle

class Logger {
    companion object {
        // Logging calls are no-ops.
        fun debug(tag: String, text: String) {
        }
        fun error(tag: String, text: String) {
        }
        fun trace(tag: String, text: String) {
        }
    }
}
