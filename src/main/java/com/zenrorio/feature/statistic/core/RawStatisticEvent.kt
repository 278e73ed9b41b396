/*
 * Combines group and action into the one event type StatisticSender accepts.
 */
package com.zenrorio.feature.statistic.core

interface RawStatisticEvent : StatisticGroup, StatisticAction
