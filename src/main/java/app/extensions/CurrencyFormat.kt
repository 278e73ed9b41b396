package app.extensions

import java.util.Locale

/**
 * Formats a money amount for display: drops the fractional part when it is
 * whole ("500"), keeps two decimals otherwise ("12.50"). Locale-safe decimal
 * point.
 */
internal fun Double.toAmountString(): String =
    if (this == toLong().toDouble()) {
        "%d".format(toLong())
    } else {
        "%.2f".format(Locale.US, this)
    }

/** Formats a price followed by its currency code. */
internal fun Double.toPriceString(currencyCode: String): String = "${toAmountString()} $currencyCode"

/** The price and amount texts of the pay and subscription screens. */
object CurrencyFormat {
    fun formatPrice(price: Double, currencyCode: String): String = price.toPriceString(currencyCode)

    fun formatAmount(amount: Double): String = amount.toAmountString()
}
