/*
 * Each operation reaches the token store through runBlocking, so the calling thread waits until
 * the store answers. Only config's token URI is accepted. For any other URI, query and insert
 * answer null, and delete and update answer 0. insert and delete notify the URI's observers so
 * that they reread the token.
 */
package drm

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import kotlinx.coroutines.runBlocking

/**
 * The app's own `<package>.provider` authority ([TokenProviderConfig]), where DrmTokenManager
 * shares the auth token with the set-top box: insert keeps the token under
 * [TokenProviderConfig.tokenNameKey], query answers it in one row (none when there is no token),
 * delete drops it.
 */
class TokenContentProvider : ContentProvider() {
    private lateinit var config: TokenProviderConfig
    private lateinit var store: DrmTokenStore

    /**
     * Both lateinit fields are set only here, so no other method may run before onCreate.
     */
    override fun onCreate(): Boolean {
        config = TokenProviderConfig(context!!)
        store = DrmTokenStore(context!!)
        return true
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        if (uri != config.tokenUri) return null
        val cursor = MatrixCursor(arrayOf(config.tokenNameKey))
        runBlocking { store.getToken() }?.let { cursor.addRow(arrayOf(it)) }
        return cursor
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        val token = values?.getAsString(config.tokenNameKey)
        // Nothing is stored and null is answered for a wrong URI, or when the values lack the
        // token column.
        if (uri != config.tokenUri || token == null) return null
        runBlocking { store.saveToken(token) }
        context!!.contentResolver.notifyChange(uri, null)
        return uri
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        if (uri != config.tokenUri) return 0
        // The count is 1 only when a token existed before the clear, so two deletes in a row
        // answer 1, then 0.
        val deleted = runBlocking {
            val had = store.getToken() != null
            store.clearToken()
            if (had) 1 else 0
        }
        context!!.contentResolver.notifyChange(uri, null)
        return deleted
    }

    /**
     * Applies insert's rules: 1 when the token is stored, 0 for a wrong URI or a missing token.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return if (insert(uri, values) != null) 1 else 0
    }

    override fun getType(uri: Uri): String? = null
}
