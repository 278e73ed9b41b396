/*
 * Parses an ISO-8601 duration string into milliseconds, for example "PT1M30S" gives 90000; text
 * that fails to parse gives null.
 */
package util.format

import app.result.Result
import app.result.getOrNull
import java.util.concurrent.CancellationException

interface LongParsing {

    fun parseLong(value: String): Long? {
        val result: Result<org.threeten.bp.Duration> = try {
            Result.Success(org.threeten.bp.Duration.parse(value))
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than turned into null.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrNull()?.toMillis()
    }
}
