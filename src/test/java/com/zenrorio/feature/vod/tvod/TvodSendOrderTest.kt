/*
 * Builds orders from one offer priced 199.0 with a totalPrice of 149.0, casting each to
 * SendOrder.AppSendOrder so that another subtype fails the test. The balance order pays directly,
 * creates no binding, carries platform "ANDROID-TV" and has one offer item priced at totalPrice.
 * The bound-card order carries its binding id and is not direct. The new-card order has no binding
 * id and asks for a binding to be created.
 */
package com.zenrorio.feature.vod.tvod

import com.zenrorio.pay.offer.model.OfferItem
import com.zenrorio.tvod.model.SendOrder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The payment socket's orders for a film's offer: paid from the balance, or by a bound card. */
class TvodSendOrderTest {

    private val offer = OfferItem.OfferGroupOfferItemImpl(
        offerId = "offer-1", offerDescription = "Film", contentCode = "film-1", contentId = "m1",
        purchaseType = "EST", price = 199.0, totalPrice = 149.0, monetizationModelDescription = "EST",
    )

    @Test
    fun balanceOrderIsADirectPaymentWithoutBinding() {
        val order = offer.toLkSendOrder("a@b.c", "+70000000000", "tv") as SendOrder.AppSendOrder
        assertTrue(order.directPayment!!)
        assertFalse(order.createBinding!!)
        assertEquals("ANDROID-TV", order.platformId)
        // 149.0 is totalPrice, not the 199.0 price, and the zero delta demands an exact match.
        assertEquals(149.0, order.offerItems!!.single().offerPrice, 0.0)
        assertEquals("m1", order.offerItems!!.single().contentId)
    }

    @Test
    fun cardOrdersCarryTheBindingOrAskForOne() {
        val bound = offer.toDirectBindingSendOrder("card-7", null, null, null) as SendOrder.AppSendOrder
        assertFalse(bound.directPayment!!)
        assertEquals("card-7", bound.bindingId)
        val newCard = offer.toBindingSendOrder(true, null, null, null) as SendOrder.AppSendOrder
        assertNull(newCard.bindingId)
        assertTrue(newCard.createBinding!!)
    }
}
