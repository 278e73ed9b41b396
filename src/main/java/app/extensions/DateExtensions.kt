/*
 * Date helpers: a string date is parsed with one SimpleDateFormat pattern and formatted with
 * another in the default locale, returning "" if either step fails, and a LocalDateTime is read as
 * UTC to get an Instant.
 */
package app.extensions

import java.text.SimpleDateFormat
import java.util.Locale
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneOffset

internal val String.toPassedDate: String
    get() = reformatDate("yyyy-MM-dd'T'HH:mm:ss", "dd.MM.yyyy")

internal val String.toPlainDate: String
    get() = reformatDate("yyyy-MM-dd", "dd MMMM yyyy")

internal fun String.reformatDate(
    fromDateFormat: String,
    toDateFormat: String,
): String {
    // Example: "2024-05-31" through toPlainDate gives "31 May 2024" when the default locale is
    // English.
    val date = runCatching { SimpleDateFormat(fromDateFormat, Locale.getDefault()).parse(this) }.getOrNull() ?: return ""

    return runCatching { SimpleDateFormat(toDateFormat, Locale.getDefault()).format(date) }.getOrNull() ?: ""
}

internal val LocalDateTime.asInstant: Instant
    get() = toInstant(ZoneOffset.UTC)

/** An ISO date-time such as "2024-05-31T23:59:59" as a dotted date, "31.05.2024"; "" when unparseable. */
internal fun formatIsoDateTime(isoDateTime: String): String = isoDateTime.toPassedDate
