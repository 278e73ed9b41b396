package com.zenrorio.shieldauthlib

import android.content.Context
import android.content.SharedPreferences

class PlatformStorageAndroid(private val name:String,
                             private val context: Context
) : PlatformStorageInterface {

    /**
     * Looked up on each access; Android caches SharedPreferences per name, so every call gets the
     * same instance.
     */
    private val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    /** Clears the storage.
     * */
    override fun clear() {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after sees the change.
        with(sharedPreferences.edit()) {
            clear()
            apply()
        }
    }

    /** Reads the value from the storage.
     * @param key String key of the value
     * @return String? value or null
     * */
    override fun read(key: String): String? {
        // Null when the key is absent; a non-string value stored under the key throws
        // ClassCastException.
        return sharedPreferences.getString(key, null)
    }

    /** Removes the property (field) from the storage.
     * @param key String key of the value
     * */
    override fun remove(key: String) {
        with(sharedPreferences.edit()) {
            remove(key)
            apply()
        }
    }

    /** Writes key|value pair to the storage.
     * @param key String key of the value
     * @param value String value to write
     */
    override fun write(key: String, value: String) {
        with(sharedPreferences.edit()) {
            putString(key, value)
            apply()
        }
    }
}
