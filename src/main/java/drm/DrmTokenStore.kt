/*
 * Stores one string token under a single key in a Preferences DataStore saved to the
 * "token_storage" file. Saving and clearing go through edit and swallow every failure except
 * coroutine cancellation, so callers get no error signal from a failed write. Reading takes the
 * current snapshot and returns null both when no token is stored and when the read throws.
 */
package drm

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class DrmTokenStore(context: Context) {
    private val dataStore: DataStore<Preferences> = context.dataStore

    suspend fun saveToken(token: String) {
        try {
            dataStore.edit { prefs ->
                prefs[TOKEN_KEY] = token
            }
        } catch (e: Exception) {
            // Rethrowing cancellation lets a cancelled caller stop instead of carrying on as if
            // the write had finished.
            if (e is CancellationException) throw e
        }
    }

    // Returns null when the store cannot be read.
    suspend fun getToken(): String? {
        return try {
            // first() takes only the current snapshot, so the call returns instead of collecting
            // every later change.
            dataStore.data.map { prefs ->
                prefs[TOKEN_KEY]
            }.first()
        } catch (e: Exception) {
            null
        }
    }

    suspend fun clearToken() {
        try {
            dataStore.edit { prefs ->
                prefs.remove(TOKEN_KEY)
            }
        } catch (e: Exception) {
            if (e is CancellationException) throw e
        }
    }

    companion object {
        private val TOKEN_KEY = stringPreferencesKey("drm_token")

        /**
         * Declared once in the companion so that all DrmTokenStore instances share one DataStore,
         * because DataStore does not allow two active instances on the same file in a process.
         */
        val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "token_storage")

        private val TAG = DrmTokenStore::class.simpleName
    }
}
