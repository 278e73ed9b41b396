/*
 * Fixes the gateway's value type to RawStatisticEvent for concrete senders.
 */
package com.zenrorio.feature.statistic.core

interface StatisticSender : StatisticGateway<RawStatisticEvent>
