/*
 * Base logger that drops messages below the level given at construction; the four level methods
 * and logLazily all go through isEnabled before reaching the subclass's write.
 */
package ui.log

import org.koin.core.logger.Level

abstract class Logger2(level: Level) {
    private val minLevel: Level = level

    abstract fun write(level: Level, msg: String)

    /**
     * Uses Level ordering: with minLevel INFO, WARNING passes and DEBUG is dropped.
     */
    fun isEnabled(lvl: Level): Boolean {
        return minLevel <= lvl
    }

    fun debug(msg: String) {
        logIfEnabled(Level.DEBUG, msg)
    }

    fun info(msg: String) {
        logIfEnabled(Level.INFO, msg)
    }

    fun warn(msg: String) {
        logIfEnabled(Level.WARNING, msg)
    }

    fun error(msg: String) {
        logIfEnabled(Level.ERROR, msg)
    }

    fun logIfEnabled(lvl: Level, msg: String) {
        if (isEnabled(lvl)) {
            write(lvl, msg)
        }
    }

    /**
     * The lambda runs only when the level passes.
     */
    fun logLazily(lvl: Level, msg: () -> String) {
        if (isEnabled(lvl)) {
            write(lvl, msg.invoke())
        }
    }
}
