/*
 * Converts strings to display forms: HTML text wrapped in a resource template, and a card number
 * reduced to its last four digits behind a dot prefix.
 */
package com.zenrorio.tools.extensions

import android.os.Build
import android.text.Html
import android.text.Spanned
import com.zenrorio.R
import com.zenrorio.tools.helpers.ResourceHelper

private const val MASKED_PAN_PREFIX = "•••• "

/**
 * The string is first inserted into the html_mask template, and only then parsed as HTML.
 */
fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(ResourceHelper.getString(R.string.html_mask, this), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)
    } else {
        @Suppress("DEPRECATION")
        Html.fromHtml(ResourceHelper.getString(R.string.html_mask, this))
    }
}

/**
 * Keeps at most the last four characters, e.g. "1234567812345678" gives "•••• 5678", "12" gives
 * "•••• 12", and "" gives null.
 */
fun String.toDotMaskedCardPan(): String? {
    return when {
        this.isEmpty() -> null
        this.length < 4 -> MASKED_PAN_PREFIX + this
        else -> MASKED_PAN_PREFIX + this.subSequence(this.length - 4, this.length)
    }
}
