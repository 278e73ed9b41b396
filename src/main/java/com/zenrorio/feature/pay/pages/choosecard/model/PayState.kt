/*
 * Wraps the bindingOnly flag, which the choose-card model inverts for the balance row.
 */
package com.zenrorio.feature.pay.pages.choosecard.model

data class PayState(val bindingOnly: Boolean)
