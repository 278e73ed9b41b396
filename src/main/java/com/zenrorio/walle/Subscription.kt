/*
 * Immutable record of one subscription, with start and stop times kept as plain strings.
 */
package com.zenrorio.walle

data class Subscription(
    val counter: Int,
    val id: String,
    val isCounterSubs: Boolean,
    val serviceCode: String,
    val name: String,
    val startTime: String,
    val status: SubscriptionStatus,
    val stopTime: String
)
