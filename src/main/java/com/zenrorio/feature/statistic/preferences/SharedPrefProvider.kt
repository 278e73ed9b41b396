/*
 * Contract for a key-value store over named preference files; each typed get or save comes in a
 * pair, one taking a file name and one using the default file.
 */
package com.zenrorio.feature.statistic.preferences

interface SharedPrefProvider {
    fun saveString(name: String, value: String?)

    /**
     * Kotlin resolves a two-argument call to the overload above, since it needs no default, so
     * this default is not what two-argument calls reach.
     */
    fun saveString(name: String, value: String?, fileName: String = PREFS_NAME)

    fun getString(name: String, defval: String?): String?

    fun getString(name: String, defval: String?, fileName: String = PREFS_NAME): String?

    fun removeString(name: String)

    fun removeString(name: String, fileName: String = PREFS_NAME)

    fun saveLong(name: String, value: Long)

    fun saveLong(name: String, value: Long, fileName: String = PREFS_NAME)

    fun getLong(name: String, defVal: Long): Long

    fun getLong(name: String, defVal: Long, fileName: String = PREFS_NAME): Long

    fun saveInt(name: String, value: Int)

    fun saveInt(name: String, value: Int, fileName: String = PREFS_NAME)

    fun getInt(name: String, defval: Int): Int

    fun getInt(name: String, defval: Int, fileName: String = PREFS_NAME): Int

    fun getBoolean(name: String, defval: Boolean): Boolean

    fun getBoolean(name: String, defval: Boolean, fileName: String = PREFS_NAME): Boolean

    fun saveBoolean(name: String, value: Boolean)

    fun saveBoolean(name: String, value: Boolean, fileName: String = PREFS_NAME)

    fun clearSharedPref(prefName: String)


    companion object {
        // Default file name; the implementation's shorter overloads pass it on explicitly.
        const val PREFS_NAME = "All_Tricolor_Prefs"
    }
}
