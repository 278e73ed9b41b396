/*
 * Reformats date strings between fixed patterns with SimpleDateFormat in the default locale. A
 * failed parse or format returns an empty string, not an exception.
 */
package com.zenrorio.tools.extensions

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Month is spelled out, so the output text depends on the device's default locale.
 */
private const val UI_FORMAT = "dd MMMM yyyy"
private const val UI_FORMAT_DOTS = "dd.MM.yyyy"
private const val NETWORK_FORMAT = "yyyy-MM-dd"
private const val ISO_DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

fun String.convertDateFormats(fromDateFormat: String, toDateFormat: String): String {
    return runCatching {
        // The parse accepts a leading match, so text after the pattern is ignored rather than
        // rejected.
        SimpleDateFormat(fromDateFormat, Locale.getDefault())
            .parse(this)
    }.getOrNull()?.let {
        runCatching {
            SimpleDateFormat(toDateFormat, Locale.getDefault()).format(it)
        }.getOrNull()
    } ?: ""
}

fun String.toUiDateFromNetwork(): String {
    return convertDateFormats(NETWORK_FORMAT, UI_FORMAT)
}

fun String.toUiDateDotsFromISODateTime(): String {
    return convertDateFormats(ISO_DATE_TIME_FORMAT, UI_FORMAT_DOTS)
}
