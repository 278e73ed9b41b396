/*
 * Stores the application object in onCreate, so any code can get it through getInstance, cast
 * unchecked to the requested subtype.
 */
package com.zenrorio.phoenix

import android.support.multidex.MultiDexApplication

abstract class UtilApplication : MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        sInstance = this@UtilApplication
    }

    companion object {

        lateinit private var sInstance: UtilApplication
        fun <T : UtilApplication> getInstance(): T {
            return sInstance as T
        }
    }
}
