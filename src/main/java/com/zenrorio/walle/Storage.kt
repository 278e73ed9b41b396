/*
 * Persists byte arrays in one private SharedPreferences file, keyed by the decimal string of an
 * Int id and stored as Base64 text. All three methods need a non-null Context; with null they do
 * nothing, and any exception is only logged, with read then falling back to an empty array.
 */
package com.zenrorio.walle

import android.content.Context
import android.util.Base64

class Storage {

    companion object {
        /**
         * All three methods open this same file, so clearStorage removes every id that write has
         * stored.
         */
        private const val DRM_PREFERENCES: String = "ZENRORIO_GSPLAYER_PREFERENCES"

        /**
         * Returns the decoded bytes for id, or an empty array when the context is null, the key is
         * absent or decoding throws, so callers cannot tell a stored empty array from a missing
         * one.
         */
        fun read(id: Int, context: Context?): ByteArray {
            try {
                if (context != null) {
                    context.getSharedPreferences(DRM_PREFERENCES, Context.MODE_PRIVATE)
                        .let {
                            // The key is the decimal id, so id 42 is looked up as "42".
                            if (it.contains(id.toString()))
                                return Base64.decode(
                                    it.getString(
                                        id.toString(),
                                        ""
                                    ), Base64.DEFAULT
                                )
                        }
                }
            } catch (e: Exception) {
                Logger.error("read()", e.toString())
            }
            return ByteArray(0)
        }

        /**
         * Overwrites any earlier value for the same id, using the same DEFAULT Base64 flags that
         * read decodes with.
         */
        fun write(id: Int, data: ByteArray, context: Context?) {
            try {
                if (context != null) {
                    context.getSharedPreferences(DRM_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .apply {
                            // This apply is Kotlin's scope function; the trailing apply() is
                            // Editor.apply, which updates memory at once and writes to disk
                            // asynchronously.
                            putString(id.toString(), Base64.encodeToString(data, Base64.DEFAULT))
                        }
                        .apply()
                }
            } catch (e: Exception) {
                Logger.error("write()", e.toString())
            }
        }

        fun clearStorage (context: Context?) {
            try {
                if (context != null) {
                    context.getSharedPreferences(DRM_PREFERENCES, Context.MODE_PRIVATE)
                        .edit()
                        .apply {
                            // Editor.apply() runs inside the scope block, after clear(), to commit
                            // the removal.
                            clear()
                            apply()
                        }

                }
            } catch (e: Exception) {
                Logger.error("clearStorage()", e.toString())
            }
        }
    }
}
