package com.zenrorio.phoenix.util

/**
 * Every method ignores its arguments, so all messages and throwables are dropped.
 */
class LoggerImpl private constructor() : Logger {

    override fun d(tag: String, message: String) {
        //Do nothing LoggerImpl
    }

    override fun d(tag: String, message: String, e: Throwable) {
        //Do nothing LoggerImpl
    }

    override fun e(tag: String, message: String) {
        //Do nothing LoggerImpl
    }

    override fun e(tag: String, message: String, e: Throwable) {
        //Do nothing LoggerImpl
    }

    override fun w(tag: String, message: String) {
        //Do nothing LoggerImpl
    }

    override fun w(tag: String, message: String, e: Throwable) {
        //Do nothing LoggerImpl
    }

    private object Holder {
        val INSTANCE = LoggerImpl()
    }

    companion object {
        /**
         * The private constructor leaves Holder.INSTANCE as the sole instance, read on first
         * access.
         */
        val instance: LoggerImpl by lazy { Holder.INSTANCE }
    }
}
