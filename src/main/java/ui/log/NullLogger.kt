/*
 * Logger2 at Level.NONE, for callers that need a logger producing no output.
 */
package ui.log

import org.koin.core.logger.Level

class NullLogger : Logger2(Level.NONE) {
    // Discards every message.
    override fun write(level: Level, msg: String) {
    }
}
