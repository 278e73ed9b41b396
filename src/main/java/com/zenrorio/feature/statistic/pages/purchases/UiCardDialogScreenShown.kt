/*
 * Event without its own params, marking that the card dialog screen was shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiCardDialogScreenShown : StatisticGroupPurchases("UiCardDialogScreenShown")
