/*
 * Builds key-value storage that is always backed by Android SharedPreferences under the given
 * name.
 */
package com.zenrorio.shieldauthlib

import android.content.Context

object PlatformStorageConstructor {

    fun construct(name: String, context: Context): PlatformStorageInterface {
        return PlatformStorageAndroid(name, context)
    }
}
