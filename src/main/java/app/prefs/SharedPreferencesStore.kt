/*
 * Stores and reads string, long, boolean and int values in Android SharedPreferences files. Each
 * overload without a file name forwards to its In or From counterpart with the default file. Those
 * counterparts open the file through preferencesFor and write through openEditor. Writes use
 * apply, which updates memory at once and saves to disk in the background. commitBoolean is the
 * exception: it writes synchronously. Only putStringIn and putIntIn hold this object's lock while
 * editing.
 */
package app.prefs

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesStore(private val context: Context) : PreferenceStore {


    override fun getContext(): Context {
        return context
    }

    override fun putString(key: String, value: String?) {
        this.putStringIn(key, value, PREF_FILE_NAME)
    }

    override fun getString(key: String, defValue: String?): String? {
        return this.getStringFrom(key, defValue, PREF_FILE_NAME)
    }

    override fun putStringIn(key: String, value: String?, prefFileName: String) {
        // The lock is this instance, the same monitor that @Synchronized uses on putIntIn, so
        // these two writes never interleave with each other.
        synchronized(this@SharedPreferencesStore) {
            val editor = this.openEditor(prefFileName)
            // Passing a null value is equivalent to removing the key.
            editor.putString(key, value)
            editor.apply()
        }
    }

    override fun getStringFrom(key: String, defValue: String?, prefFileName: String): String? {
        // Returns defValue when the key is absent, while a key stored under a different type
        // throws ClassCastException.
        return this.preferencesFor(prefFileName).getString(key, defValue)
    }

    override fun putLong(key: String, value: Long) {
        this.putLongIn(key, value, PREF_FILE_NAME)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return this.getLongFrom(key, defValue, PREF_FILE_NAME)
    }

    @SuppressLint("ApplySharedPref")
    override fun commitBoolean(key: String, value: Boolean, prefFileName: String) {
        val editor = this.openEditor(prefFileName)
        editor.putBoolean(key, value)
        // commit blocks until the write reaches disk, and its boolean success result is discarded
        // here.
        editor.commit()
    }

    override fun putBoolean(key: String, value: Boolean) {
        this.putBooleanIn(key, value, PREF_FILE_NAME)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return this.getBooleanFrom(key, defValue, PREF_FILE_NAME)
    }

    override fun getIntFrom(key: String, defValue: Int, prefFileName: String): Int {
        return this.preferencesFor(prefFileName).getInt(key, defValue)
    }

    @Synchronized
    override fun putIntIn(key: String, value: Int, prefFileName: String) {
        val editor = this.openEditor(prefFileName)
        editor.putInt(key, value)
        editor.apply()
    }

    override fun getLongFrom(key: String, defValue: Long, prefFileName: String): Long {
        return this.preferencesFor(prefFileName).getLong(key, defValue)
    }

    override fun putBooleanIn(key: String, value: Boolean, prefFileName: String) {
        val editor = this.openEditor(prefFileName)
        editor.putBoolean(key, value)
        editor.apply()
    }

    override fun getBooleanFrom(key: String, defValue: Boolean, prefFileName: String): Boolean {
        return this.preferencesFor(prefFileName).getBoolean(key, defValue)
    }

    override fun putLongIn(key: String, value: Long, prefFileName: String) {
        val editor = this.openEditor(prefFileName)
        editor.putLong(key, value)
        editor.apply()
    }

    /**
     * Each write opens its own editor, so edits are never batched across calls.
     */
    private fun openEditor(fileName: String): SharedPreferences.Editor {
        val editor = this.preferencesFor(fileName).edit()
        return editor
    }

    private fun preferencesFor(prefFileName: String): SharedPreferences {
        // Each call looks the file up by name, so every method can target any file.
        val sharedPreferences = this.getContext().getSharedPreferences(prefFileName, Context.MODE_PRIVATE)
        return sharedPreferences
    }

    companion object {
        // Default preferences file used by the overloads without a file name
        private const val PREF_FILE_NAME = "All_Tricolor_Prefs"
    }

}
