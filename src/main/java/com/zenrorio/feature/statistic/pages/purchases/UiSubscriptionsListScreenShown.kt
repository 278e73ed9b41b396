/*
 * Purchases statistic event with no parameters, for the subscriptions list screen being shown.
 */
package com.zenrorio.feature.statistic.pages.purchases

class UiSubscriptionsListScreenShown : StatisticGroupPurchases(action = "UiSubscriptionsScreenShown")
