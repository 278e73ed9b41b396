/*
 * Builds a button label for a TVOD action, using the server name when it is non-empty and the
 * locally mapped name otherwise. For BUY with a minimum price, the price pattern is replaced by
 * the formatted amount, or the amount is appended after a space when forcePrice is set. Then the
 * currency pattern becomes currencyCode, or defaultCurrencyCode is appended with no space when
 * forcePrice is set. Labels for actions other than BUY pass through unchanged.
 */
package app.tornetro.pricing

import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import java.util.Locale

class PriceLabelFormatter(
    private val pricePattern: String,
    private val currencyPattern: String,
    private val currencyCode: String,
    private val defaultCurrencyCode: String,
    private val localBtnNameMerger: ButtonActionMapper
) : PriceLabelMapper {

    override fun buildLabel(value: PriceLabelMapper.PriceParam): String =
        formatLabel(
            param = value,
            text = value.btnServerName?.takeIf { it.isNotEmpty() } ?: localBtnNameMerger(
                value = ButtonActionMapper.ButtonParam(value.btnAction, value.isMelneNia)
            )
        )

    private fun applyCurrency(buy: Boolean, text: String, allowDefault: Boolean): String = when {
        buy && text.contains(currencyPattern) ->
            text.replace(currencyPattern, currencyCode)

        buy && allowDefault ->
            text + defaultCurrencyCode

        else -> text
    }

    private fun formatLabel(param: PriceLabelMapper.PriceParam, text: String): String = applyCurrency(
        buy = param.btnAction == TvodAction.BUY,
        text = applyBuyPrice(text, param.minPrice, param.btnAction, param.forcePrice),
        allowDefault = param.forcePrice
    )

    private fun applyBuyPrice(text: String, price: Double?, action: TvodAction, forceAppend: Boolean): String =
        price?.takeIf { action == TvodAction.BUY }
            ?.let {
                applyPrice(
                    text = text,
                    price = it,
                    forceAppend = forceAppend,
                )
            }
            ?: text

    /**
     * Returning null makes applyBuyPrice keep the original text when it has no price pattern and
     * forceAppend is off.
     */
    private fun applyPrice(text: String, price: Double, forceAppend: Boolean): String? = when {
        text.contains(pricePattern) ->
            text.replace(pricePattern, formatAmount(price))

        forceAppend ->
            "$text ${formatAmount(price)}"

        else -> null
    }

    private fun formatAmount(amount: Double): String = when (amount) {
        // Whole amounts print without decimals, so 199.0 gives "199". Fractional ones use two
        // places and the default locale, so 199.5 gives "199.50".
        amount.toLong().toDouble() -> String.format("%d", amount.toLong())
        else -> String.format(Locale.getDefault(), "%.2f", amount)
    }
}
