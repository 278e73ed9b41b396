/*
 * Holds server texts picked by key for the choose-card screen; each of them may be null.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

internal data class ChooseCardMessages(
        val legalText: String? = null,
        val offerText: String? = null,
        val renewalInfo: String? = null,
        val notAvailPayText: String? = null,
        val lkPaymentSystem: String? = null
)
