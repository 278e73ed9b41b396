/*
 * Consumes values of T; declared contravariant, so a supertype gateway can serve subtypes.
 */
package com.zenrorio.feature.statistic.core

interface StatisticGateway<in T> {
    fun sendStatistic(value: T)
}
