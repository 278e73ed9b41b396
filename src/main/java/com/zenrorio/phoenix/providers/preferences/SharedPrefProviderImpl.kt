/*
 * Reads and writes preferences through Android SharedPreferences, opening the named file in
 * private mode from the application context on every call. Each short overload forwards to its
 * file-name overload with the default file, so all the real work happens there. Writes use
 * Editor.apply, which updates the in-memory values at once and writes to disk in the background.
 */
package com.zenrorio.phoenix.providers.preferences

import android.content.Context
import android.content.SharedPreferences
import com.zenrorio.phoenix.App

object SharedPrefProviderImpl : SharedPrefProvider {

    private fun getSharedPref(fileName: String): SharedPreferences {
        val context = App.context
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    }

    private fun getEditor(fileName: String): SharedPreferences.Editor {
        return getSharedPref(fileName).edit()
    }

    override fun getString(name: String, defval: String?): String? =
            getString(name, defval, SharedPrefProvider.PREFS_NAME)

    /**
     * Returns defval when the key is absent. If a value of another type is stored under this key,
     * the read throws ClassCastException.
     */
    override fun getString(name: String, defval: String?, fileName: String): String? =
            getSharedPref(fileName).getString(name, defval)

    override fun getLong(name: String, defVal: Long): Long =
            getLong(name, defVal, SharedPrefProvider.PREFS_NAME)

    override fun getLong(name: String, defVal: Long, fileName: String): Long =
            getSharedPref(fileName).getLong(name, defVal)

    override fun getBoolean(name: String, defval: Boolean): Boolean =
            getBoolean(name, defval, SharedPrefProvider.PREFS_NAME)

    override fun getBoolean(name: String, defval: Boolean, fileName: String) =
            getSharedPref(fileName).getBoolean(name, defval)

    override fun getInt(name: String, defval: Int): Int =
            getInt(name, defval, SharedPrefProvider.PREFS_NAME)

    override fun getInt(name: String, defval: Int, fileName: String) =
            getSharedPref(fileName).getInt(name, defval)

    override fun saveInt(name: String, value: Int) {
        saveInt(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveInt(name: String, value: Int, fileName: String) {
        // saveInt, removeString and saveString hold the object's lock while editing. saveLong,
        // saveBoolean and clearSharedPref take no lock.
        synchronized(this) {
            getEditor(fileName).apply {
                putInt(name, value)
                // Inside the scope function the receiver is the Editor, so this call resolves to
                // the Editor's own no-argument apply rather than Kotlin's apply.
                apply()
            }
        }
    }

    override fun removeString(name: String) {
        removeString(name, SharedPrefProvider.PREFS_NAME)
    }

    override fun removeString(name: String, fileName: String) {
        synchronized(this) {
            getEditor(fileName).apply {
                remove(name)
                apply()
            }
        }
    }

    override fun saveString(name: String, value: String?) {
        saveString(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveString(name: String, value: String?, fileName: String) {
        synchronized(this) {
            getEditor(fileName).apply {
                // Passing a null value has the same effect as removing the key.
                putString(name, value)
                apply()
            }
        }
    }

    override fun saveLong(name: String, value: Long) {
        saveLong(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveLong(name: String, value: Long, fileName: String) {
        getEditor(fileName).apply {
            putLong(name, value)
            apply()
        }
    }

    override fun saveBoolean(name: String, value: Boolean) {
        saveBoolean(name, value, SharedPrefProvider.PREFS_NAME)
    }

    override fun saveBoolean(name: String, value: Boolean, fileName: String) {
        getEditor(fileName).apply {
            putBoolean(name, value)
            apply()
        }
    }

    override fun clearSharedPref(prefS_STATISTIC_NAME: String) {
        getEditor(prefS_STATISTIC_NAME).apply {
            // Removes every key in the named file.
            clear()
            apply()
        }
    }
}
