/*
 * Names an event's action; params defaults to a fresh empty map per read.
 */
package com.zenrorio.feature.statistic.core

interface StatisticAction {
    val action: String
    val params: Map<String, Any?>
        get() = hashMapOf()
}
