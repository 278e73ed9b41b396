/*
 * Event without its own params, marking that the email entry screen was shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiEnterEmailScreenShown : StatisticGroupPurchases("UiEnterEmailScreenShown")
