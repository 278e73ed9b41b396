/*
 * Names the group an event belongs to, sent alongside its action.
 */
package com.zenrorio.feature.statistic.core

interface StatisticGroup {
    val group: String
}
