/*
 * Formats doubles for display, dropping decimals from whole values, and can append a currency
 * code.
 */
package com.zenrorio.tools.extensions

import java.util.Locale

fun Double.toCorrectDouble(): String {
    val roundedNumber: Long = this.toLong()
    // For example, 12.0 prints "12", and 12.5 prints "12.50" with a dot separator.
    return if (this == roundedNumber.toDouble()) {
        String.format("%d", roundedNumber)
    } else {
        String.format(Locale.US, "%.2f", this)
    }
}

fun Double.toCorrectPriceWithCurrency(currencyCode: String): String =
    "${this.toCorrectDouble()} $currencyCode"
