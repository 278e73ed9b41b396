/*
 * Converts a WatchStatItem into protobuf Values keyed by field name. The numeric fields become
 * doubles, and titleId is left out.
 */
@file:JvmName("WatchStatisticKt")

package com.zenrorio.proto

import com.google.protobuf.Value

fun WatchStatistic.WatchStatItem.toGrpcMap() = mapOf<String, Value>(
    "contentId" to Value.newBuilder().setStringValue(contentId).build(),
    "startWatchTime" to Value.newBuilder()
        .setNumberValue(startWatchTime.toDouble()).build(),
    "duration" to Value.newBuilder().setNumberValue(duration.toDouble()).build(),
)
