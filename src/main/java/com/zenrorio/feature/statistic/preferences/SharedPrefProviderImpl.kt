/*
 * Stores and reads typed values in Android SharedPreferences files reached through App.context.
 * Each shorter overload forwards to its file-taking twin with the default file name. Every write
 * opens an editor, makes one change and calls apply(), which updates memory at once and writes to
 * disk in the background with no result reported. Reads return the given default when the key is
 * absent.
 */
package com.zenrorio.feature.statistic.preferences

import android.content.Context
import android.content.SharedPreferences

import com.zenrorio.phoenix.App

class SharedPrefProviderImpl : SharedPrefProvider {

    /**
     * Looks the file up on every call in private mode, so only this app can read it; Android hands
     * back the same instance for the same name.
     */
    private fun getSharedPref(fileName: String): SharedPreferences {
        return App.context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    private fun getEditor(fileName: String): SharedPreferences.Editor {
        return getSharedPref(fileName).edit()
    }

    override fun saveString(name: String, value: String?) {
        saveString(name, value, SharedPrefProvider.PREFS_NAME)
    }

    /**
     * Holds this object's lock, as removeString and saveInt also do, so these three never run at
     * the same time on one instance.
     */
    @Synchronized
    override fun saveString(name: String, value: String?, fileName: String) {
        getEditor(fileName).run {
            // A null value removes the key, per the Editor contract.
            putString(name, value)
            apply()
        }
    }

    override fun getString(name: String, defval: String?): String? {
        return getString(name, defval, SharedPrefProvider.PREFS_NAME)
    }

    override fun getString(name: String, defval: String?, fileName: String): String? {
        return getSharedPref(fileName).getString(name, defval)
    }

    override fun removeString(name: String) {
        removeString(name, SharedPrefProvider.PREFS_NAME)
    }

    @Synchronized
    override fun removeString(name: String, fileName: String) {
        getEditor(fileName).run {
            remove(name)
            apply()
        }
    }

    override fun saveLong(name: String, value: Long) {
        saveLong(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveLong(name: String, value: Long, fileName: String) {
        getEditor(fileName).run {
            putLong(name, value)
            apply()
        }
    }

    override fun getLong(name: String, defVal: Long): Long {
        return getLong(name, defVal, SharedPrefProvider.PREFS_NAME)
    }

    override fun getLong(name: String, defVal: Long, fileName: String): Long {
        return getSharedPref(fileName).getLong(name, defVal)
    }

    override fun saveInt(name: String, value: Int) {
        saveInt(name, value, SharedPrefProvider.PREFS_NAME)
    }

    @Synchronized
    override fun saveInt(name: String, value: Int, fileName: String) {
        getEditor(fileName).run {
            putInt(name, value)
            apply()
        }
    }

    override fun getInt(name: String, defval: Int): Int {
        return getInt(name, defval, SharedPrefProvider.PREFS_NAME)
    }

    /**
     * Throws ClassCastException if the key holds a value of another type, as the other typed reads
     * do.
     */
    override fun getInt(name: String, defval: Int, fileName: String): Int {
        return getSharedPref(fileName).getInt(name, defval)
    }

    override fun getBoolean(name: String, defval: Boolean): Boolean {
        return getBoolean(name, defval, SharedPrefProvider.PREFS_NAME)
    }

    override fun getBoolean(name: String, defval: Boolean, fileName: String): Boolean {
        return getSharedPref(fileName).getBoolean(name, defval)
    }

    override fun saveBoolean(name: String, value: Boolean) {
        saveBoolean(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveBoolean(name: String, value: Boolean, fileName: String) {
        getEditor(fileName).run {
            putBoolean(name, value)
            apply()
        }
    }

    /**
     * Drops every key in the named file only; other files stay as they are.
     */
    override fun clearSharedPref(prefName: String) {
        getEditor(prefName).run {
            clear()
            apply()
        }
    }
}
