/*
 * Builds a button label in two passes over one string. Map picks the non-empty server name,
 * otherwise the local name for the action. The price pass runs first, then the currency pass. Both
 * passes apply only to BUY actions.
 */
package com.zenrorio.vod.actions.mapping

import com.zenrorio.vod.actions.model.actionsv2.TvodAction
import java.util.Locale

class ActionButtonNameMergerImpl(
        private val pricePattern: String,
        private val currencyPattern: String,
        private val currencyCode: String,
        private val defaultCurrencyCode: String,
        private val localBtnNameMerger: LocalBtnNameMerger) : ActionButtonNameMerger {

    /**
     * For BUY, every currencyPattern becomes currencyCode. With no pattern, forcePrice appends
     * defaultCurrencyCode directly, with no space. Every other case returns btnName unchanged.
     */
    private fun addCurrencyIfNeeded(isCurrencyNeeded: Boolean, btnName: String, forcePrice: Boolean): String {
        return if (isCurrencyNeeded) {
            btnName.takeIf { it.contains(currencyPattern) }?.replace(currencyPattern, currencyCode)
                    ?: if (forcePrice) {
                        btnName + defaultCurrencyCode
                    } else {
                        null
                    }
        } else {
            null
        } ?: btnName
    }

    /**
     * Returns null when the name has no pricePattern and forcePrice is off. The caller then keeps
     * the name as it was.
     */
    private fun addPrice(btnName: String, price: Double, forcePrice: Boolean): String? {
        return btnName.takeIf { it.contains(pricePattern) }?.replace(pricePattern, toCorrectPrice(price))
                ?: if (forcePrice) {
                    "$btnName ${toCorrectPrice(price)}"
                } else {
                    null
                }
    }

    /**
     * A null minPrice, or any action other than BUY, leaves the name untouched. In those cases no
     * price is appended, even with forcePrice.
     */
    private fun addPriceIfNeeded(btnName: String, minPrice: Double?, btnAction: TvodAction,
                                 forcePrice: Boolean): String {
        return minPrice?.let {
            if (btnAction == TvodAction.BUY) addPrice(btnName, it, forcePrice) else null
        } ?: btnName
    }

    private fun getName(value: ActionButtonNameMerger.Param, name: String): String {
        return addCurrencyIfNeeded(
                value.btnAction == TvodAction.BUY, addPriceIfNeeded(name, value.minPrice,
                value.btnAction, value.forcePrice), value.forcePrice)
    }

    /**
     * Whole prices drop decimals, so 5.0 gives "5". Fractional prices use two decimals in the
     * default locale, so 4.5 gives "4.50", or "4,50" where the comma is the separator.
     */
    private fun toCorrectPrice(price: Double) = if (price == price.toLong().toDouble()) {
        String.format("%d", price.toLong())
    } else {
        String.format(Locale.getDefault(), "%.2f", price)
    }

    override fun map(value: ActionButtonNameMerger.Param): String {
        val btnName = value.btnServerName?.takeUnless { it.isEmpty() }
                ?: localBtnNameMerger(LocalBtnNameMerger.Param(value.btnAction, value.isMelneNia))
        return getName(value, btnName)
    }
}
