/*
 * Callback contract for the card list, with one method each for a saved card, the add-card row and
 * the balance row.
 */
package com.zenrorio.feature.pay.pages.choosecard.presenter

import com.zenrorio.feature.profile.pages.account.model.PaymentMethodItem

internal interface CardOnClickListener {
    fun onCardClicked(cardBinding: PaymentMethodItem.PaymentCardItem)
    fun onAddCardClicked()
    fun onUserBillClicked(userBill: PaymentMethodItem.LKItem)
}
