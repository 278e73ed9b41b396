/*
 * Plain holder for three strings, with no logic of its own.
 */
package com.zenrorio.feature.pay.pages.addcard.model

data class AddCardTexts(
        val createBindingText: String,
        val finishCreateText: String,
        val offerText: String
)
