/*
 * Purchases statistic event with no parameters, for the turn-off autopayment screen being shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiTurnOffAutopaymentScreenShown : StatisticGroupPurchases(action = "UiTurnOffAutopaymentScreenShown")
