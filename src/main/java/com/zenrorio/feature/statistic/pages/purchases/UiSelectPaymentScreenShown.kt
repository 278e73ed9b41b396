/*
 * Event without its own params, marking that the payment selection screen was shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiSelectPaymentScreenShown : StatisticGroupPurchases("UiSelectPaymentScreenShown")
