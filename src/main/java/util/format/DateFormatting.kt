/*
 * Formats an epoch-millisecond timestamp with a caller-given pattern in the default locale and
 * time zone, returning null instead of throwing.
 */
package util.format

import app.result.Result
import app.result.getOrNull
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CancellationException

interface DateFormatting {

    /**
     * The getter returns a new lambda, so each call builds a fresh formatter.
     */
    private val formatterFactory: (String?) -> SimpleDateFormat
        get() = { value ->
            val result = SimpleDateFormat(value ?: "yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            result.timeZone = TimeZone.getDefault()
            result
        }

    fun formatDate(
        timestamp: Long,
        timePattern: String,
    ): String? {
        val result: Result<String> = try {
            Result.Success(
                formatterFactory(timePattern)
                    .format(timestamp)
            )
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation is not turned into a null result.
            throw e
        } catch (e: Throwable) {
            // An invalid pattern makes the SimpleDateFormat constructor throw, which ends here as
            // null.
            Result.Failure(e)
        }
        return result.getOrNull()
    }
}
