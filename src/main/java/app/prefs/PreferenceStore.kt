/*
 * Pairs typed getters and setters for strings, longs, booleans and ints. Those without a file name
 * use the default preferences, and those with prefFileName use that named file. An implementation
 * supplies the abstract methods, and the default methods at the end only forward to them under
 * overloaded names.
 */
package app.prefs

import android.content.Context

/** Key-value settings in the app's shared preferences, or in a named preferences file. */
interface PreferenceStore {
    fun getContext(): Context
    fun putString(key: String, value: String?)
    fun getString(key: String, defValue: String?): String?
    fun putStringIn(key: String, value: String?, prefFileName: String)
    fun getStringFrom(key: String, defValue: String?, prefFileName: String): String?
    fun putLong(key: String, value: Long)
    fun getLong(key: String, defValue: Long): Long
    fun commitBoolean(key: String, value: Boolean, prefFileName: String)
    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defValue: Boolean): Boolean
    /**
     * Ints exist only per named file: no getter or setter here takes an int without prefFileName.
     */
    fun getIntFrom(key: String, defValue: Int, prefFileName: String): Int
    fun putIntIn(key: String, value: Int, prefFileName: String)
    fun getLongFrom(key: String, defValue: Long, prefFileName: String): Long
    fun putBooleanIn(key: String, value: Boolean, prefFileName: String)
    fun getBooleanFrom(key: String, defValue: Boolean, prefFileName: String): Boolean
    fun putLongIn(key: String, value: Long, prefFileName: String)

    /**
     * Each forwards unchanged to its In/From counterpart; for example, putInt(k, 5, f) calls
     * putIntIn(k, 5, f).
     */
    fun getInt(key: String, defValue: Int, prefFileName: String): Int = getIntFrom(key, defValue, prefFileName)
    fun putInt(key: String, value: Int, prefFileName: String) = putIntIn(key, value, prefFileName)
    /**
     * These overload the default-file getLong and putLong by arity, so leaving out prefFileName
     * reads or writes a different store.
     */
    fun getLong(key: String, defValue: Long, prefFileName: String): Long = getLongFrom(key, defValue, prefFileName)
    fun putLong(key: String, value: Long, prefFileName: String) = putLongIn(key, value, prefFileName)
    fun getBoolean(key: String, defValue: Boolean, prefFileName: String): Boolean = getBooleanFrom(key, defValue, prefFileName)
    fun putBoolean(key: String, value: Boolean, prefFileName: String) = putBooleanIn(key, value, prefFileName)
    fun getString(key: String, defValue: String?, prefFileName: String): String? = getStringFrom(key, defValue, prefFileName)
    fun putString(key: String, value: String?, prefFileName: String) = putStringIn(key, value, prefFileName)
}
