/*
 * Application base that keeps itself in a static field during onCreate, giving static access to
 * the instance and its subclass-provided logger.
 */
package com.zenrorio.util

import android.app.Application

abstract class UtilApplication : Application() {

    protected abstract val loggerInstance: Logger

    override fun onCreate() {
        super.onCreate()
        sInstance = this
    }

    companion object {

        private lateinit var sInstance: UtilApplication

        /**
         * The cast is unchecked; asking for the wrong subclass fails only where the result is
         * used.
         */
        fun <T: UtilApplication> getInstance(): T {
            @Suppress("UNCHECKED_CAST")
            return sInstance as T
        }

        @JvmStatic
        val logger: Logger
            get() = sInstance.loggerInstance
    }
}
