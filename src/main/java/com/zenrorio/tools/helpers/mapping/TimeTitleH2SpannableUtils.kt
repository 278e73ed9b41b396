/*
 * Builds a Spannable of the form time, space, title, coloring the time prefix and the remainder,
 * space included, with separate color-state resources. Both public builders share createSpan,
 * which splits the text at time.length.
 */
package com.zenrorio.tools.helpers.mapping

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.TextAppearanceSpan

import com.zenrorio.R
import com.zenrorio.tools.helpers.util.ColorStateHelperUtil

object TimeTitleH2SpannableUtils {
    fun addDefaultSpannableTimeToTitle(
        title: String?,
        time: String,
        timeColor: Int = R.color.lighten60,
        bodyColor: Int = R.color.lighten60
    ): Spannable {
        // A null title leaves the time plus a trailing space: time "12:00" gives "12:00 ", with
        // spans over 0..5 and 5..6.
        val newTitle = """$time ${title.orEmpty()}"""
        return createSpan(newTitle, time.length, timeColor, bodyColor)
    }

    @JvmStatic
    fun addFocusedSpannableTimeToTitle(
        title: String?,
        time: String,
    ): Spannable {
        // the title becomes part of the format string, so its '%' signs are escaped
        val cleanTitle = title.orEmpty().replace("%", "%%")
        // The time goes in as an argument, so a '%' inside it needs no escaping.
        val newTitle = String.format("%s $cleanTitle", time)
        return createSpan(newTitle, time.length, R.color.spannable_time_colors, R.color.lighten60)
    }

    private fun createSpan(
        newTitle: String,
        timeLength: Int,
        timeColor: Int,
        bodyColor: Int
    ): Spannable {
        val spannable: Spannable = SpannableString(newTitle)
        return spannable
            .setSpan(0, timeLength, timeColor)
            .setSpan(timeLength, newTitle.length, bodyColor)
    }

    /**
     * Null family and zero size leave the text's font family and size as they are, so the span
     * changes the color.
     */
    private fun getTextAppearanceSpan(notActiveColor: Int) = TextAppearanceSpan(
        null,
        Typeface.NORMAL,
        0,
        ColorStateHelperUtil.getColorStateListNotActivecolorRes(notActiveColor),
        null
    )

    private fun Spannable.setSpan(
        startIndex: Int,
        endIndex: Int,
        notActiveColor: Int
    ): Spannable {
        // Exclusive on both ends, so text inserted at either boundary takes neither span.
        setSpan(
            getTextAppearanceSpan(notActiveColor),
            startIndex,
            endIndex,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return this
    }
}
