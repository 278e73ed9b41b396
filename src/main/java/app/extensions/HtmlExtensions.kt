/*
 * Text helpers: one wraps a string in an HTML string resource and parses it to a Spanned; the
 * other masks a card number, e.g. "1234567890" gives "•••• 7890", and returns null for empty
 * input.
 */
package app.extensions

import android.content.Context
import android.text.Html
import android.text.Spanned
import app.R

internal fun String.toSpannedHtml(context: Context): Spanned =
    Html.fromHtml(context.resources.getString(R.string.html_space, this), Html.FROM_HTML_SEPARATOR_LINE_BREAK_PARAGRAPH)!!

internal fun String.toMaskedCardNumber(): String? {
    if (this.isEmpty()) {
        return null
    }

    val lastFourOrFewer = if (length >= 4) takeLast(4) else this

    return "$MASKED_PART$lastFourOrFewer"
}

private const val MASKED_PART = "•••• "
