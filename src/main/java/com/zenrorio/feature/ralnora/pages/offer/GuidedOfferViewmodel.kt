/*
 * Actions of a guided offer screen's view model; BaseGuidedOfferFragment calls loadOffer when
 * building its panel.
 */
package com.zenrorio.feature.ralnora.pages.offer

interface GuidedOfferViewmodel {

    fun loadOffer()

    fun onAcceptAgreement()

    fun onResume()
}
