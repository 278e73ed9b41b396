/*
 * Declares reads, writes and removals of preferences for strings, longs, booleans and ints. Each
 * comes in two overloads: one uses a default file and the other takes a file name.
 */
package com.zenrorio.phoenix.providers.preferences

interface SharedPrefProvider {

    /**
     * A two-argument call resolves to this overload. Kotlin prefers a candidate that needs no
     * default argument over the one whose fileName defaults to PREFS_NAME.
     */
    fun getString(name: String, defval: String?): String?

    fun getString(name: String, defval: String?, fileName: String = PREFS_NAME): String?

    fun saveString(name: String, value: String?)

    fun saveString(name: String, value: String?, fileName: String = PREFS_NAME)

    fun getLong(name: String, defVal: Long): Long

    fun getLong(name: String, defVal: Long, fileName: String = PREFS_NAME): Long

    fun saveLong(name: String, value: Long)

    fun saveLong(name: String, value: Long, fileName: String = PREFS_NAME)

    fun getBoolean(name: String, defval: Boolean): Boolean

    fun getBoolean(name: String, defval: Boolean, fileName: String = PREFS_NAME): Boolean

    fun saveBoolean(name: String, value: Boolean)

    fun saveBoolean(name: String, value: Boolean, fileName: String = PREFS_NAME)

    fun getInt(name: String, defval: Int): Int

    fun getInt(name: String, defval: Int, fileName: String = PREFS_NAME): Int

    fun saveInt(name: String, value: Int)

    fun saveInt(name: String, value: Int, fileName: String = PREFS_NAME)

    fun removeString(name: String)

    fun removeString(name: String, fileName: String = PREFS_NAME)

    fun clearSharedPref(prefS_STATISTIC_NAME: String)

    companion object {
        // This is the default preferences file used by every overload that has no fileName.
        val PREFS_NAME = "All_Tricolor_Prefs"
    }
}
