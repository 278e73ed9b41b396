/*
 * Event without its own params, marking that the payment error screen was shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiPaymentErrorScreenShown : StatisticGroupPurchases("UiPaymentErrorScreenShown")
