/*
 * Builds a two-colored Spannable: a time string, a space, then an optional prefix label.
 * formatTimePrefix assembles the text. buildSpannable then puts one TextAppearanceSpan over the
 * time and another over the rest, each colored from a resource id resolved through the
 * LabelStyleMapper.
 */
package app.playback

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan
import app.common.LabelStyleMapper

class ColoredTimeSpanFormatter(private val colorHelpUtil: LabelStyleMapper) {

    fun formatTimePrefix(progressTimePrefix: String?, time: String, progressTimeColorId: Int, progressTextColorId: Int): Spannable {
        // With time "12:30" and prefix "left", the text is "12:30 left": the time color covers
        // 0..5 and the text color covers 5..10. A null prefix gives "12:30 ", so the second span
        // covers only the trailing space.
        return buildSpannable(
            text = "$time ${progressTimePrefix ?: ""}",
            endTimeLength = time.length,
            progressTimeColorId = progressTimeColorId, progressTextColorId = progressTextColorId
        )
    }

    private fun buildSpannable(text: String, endTimeLength: Int, progressTimeColorId: Int, progressTextColorId: Int) =
        SpannableString(text)
            .withStyle(progressTimeColorId, 0, endTimeLength)
            .withStyle(progressTextColorId, endTimeLength, text.length)

    /**
     * The null family and zero size leave font and size as they are, so the span mainly recolors
     * its range.
     */
    private fun createColorSpan(colorResId: Int) = TextAppearanceSpan(
        null,
        Typeface.NORMAL,
        0,
        colorHelpUtil.resolveColorStateList(colorResId),
        null
    )

    /**
     * Returns the same Spannable so styles chain; EXCLUSIVE_EXCLUSIVE keeps text inserted at
     * either edge unstyled.
     */
    private fun Spannable.withStyle(colorResId: Int, fromIndex: Int, toIndex: Int): Spannable {
        setSpan(
            createColorSpan(colorResId),
            fromIndex,
            toIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }
}
