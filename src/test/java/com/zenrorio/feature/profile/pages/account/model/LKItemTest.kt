package com.zenrorio.feature.profile.pages.account.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Paying from the balance: a balance below the price is topped up first (refillBalance). */
class LKItemTest {
    @Test
    fun onlyABalanceBelowAKnownPriceNeedsTopping() {
        assertTrue(PaymentMethodItem.LKItem(99.0, null, 100.0).isBelowTariffPrice)
        assertFalse(PaymentMethodItem.LKItem(100.0, null, 100.0).isBelowTariffPrice)
        assertFalse(PaymentMethodItem.LKItem(0.0, null, null).isBelowTariffPrice)
    }
}
