/*
 * Reads a content provider once, in the background, to learn whether its params string carries
 * brand=tricolor. The init coroutine publishes the answer to a state flow that starts as null.
 * checkTricolor suspends until that value is set, and later calls return at once. Failures other
 * than cancellation are stored as false.
 */
package tricolor

import android.content.Context
import android.database.Cursor
import android.net.Uri
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

class TricolorBrandChecker(
    context: Context,
    coroutineDispatcher: CoroutineDispatcher,
) {
    private val resultFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val scope = CoroutineScope(SupervisorJob() + coroutineDispatcher)

    init {
        scope.launch {
            runCatching {
                val cursor = context.contentResolver.query(
                    /* uri = */ Uri.parse("content://com.family.atlas.configuration/params_string"),
                    /* projection = */ null,
                    /* selection = */ null,
                    /* selectionArgs = */ null,
                    /* sortOrder = */ null
                )
                cursor.use {
                    resultFlow.emit(hasTricolorBrand(cursor = cursor))
                }
            }.onFailure { error ->
                if (error is CancellationException) throw error

                resultFlow.emit(false)
            }
        }
    }

    suspend fun checkTricolor(): Boolean {
        val result = resultFlow.first { it != null }

        // The cast cannot fail, because first returns only a value that passed the non-null check.
        return result as Boolean
    }

    private fun hasTricolorBrand(cursor: Cursor?): Boolean {
        if (cursor == null) return false

        if (!cursor.moveToFirst()) return false

        val columnIndex = cursor.getColumnIndex("params")
        if (columnIndex < 0) return false

        val raw = cursor.getString(columnIndex)!!
        // Only the first row is read, and a piece must match exactly, so "a=1&brand=tricolor"
        // gives true but "brand=Tricolor" gives false.
        return raw.split("&").any { it == "brand=tricolor" }
    }

    companion object {
        private val TAG = TricolorBrandChecker::class.simpleName
    }
}
