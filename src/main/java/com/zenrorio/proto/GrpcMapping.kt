/*
 * Converts the app's enums and monitoring records into protobuf Value objects for gRPC payloads.
 * Each enum converter turns a state into an integer code. MonitoringStatItem.toGrpcMap combines
 * those codes with toValue to build a string-keyed map, and the generic Map.toGrpcMap filters and
 * converts an arbitrary attribute map. Every path ends in toValue, which throws on any type it
 * does not handle.
 */
package com.zenrorio.proto

import com.google.protobuf.Value
import com.zenrorio.proto.events.purchases.PurchasesButtonPlace
import com.zenrorio.proto.events.purchases.PurchasesSource

/**
 * Each code equals NetworkType.value, e.g. GSM_3G gives 5. Because the when has no else, adding a
 * constant will not compile until it is mapped.
 */
fun NetworkType.toConnectionGrpcEnum(): Int {
    return when(this) {
        NetworkType.ETHERNET -> 0
        NetworkType.WI_FI -> 1
        NetworkType.GSM_2G -> 4
        NetworkType.GSM_3G -> 5
        NetworkType.GSM_4G -> 6
        NetworkType.GSM_5G -> 7
        NetworkType.UNKNOWN -> 8
    }
}

fun EpgState.toEpgGrpcEnum(): Int {
    // Any EpgState not listed falls through to 3 by the else branch.
    return when(this) {
        EpgState.HAS_ALL_EPG -> 0
        EpgState.HAS_SCHEDULE_ONLY -> 1
        EpgState.HAS_CURRENT_FOLLOWING_ONLY -> 2
        else -> 3
    }
}

fun MonitoringStatItem.toGrpcMap(): Map<String, Value> {
    // Optional fields are only added when present
    val map = mutableMapOf<String, Value>()
    // epg, source, connection and status are always written. Their enum codes become numeric
    // Values, so 4 is stored as 4.0.
    map["epg"] = epg.toEpgGrpcEnum().toValue()
    map["source"] = source.toSourceStateGrpcEnum().toValue()
    sourceId?.let { map["sourceId"] = it.toValue() }
    playlist?.toPlaylistGrpcEnum()?.toValue()?.let { map["playlist"] = it }
    segment?.toSegmentGrpcEnum()?.toValue()?.let { map["segment"] = it }
    selectedBitrate?.let { map["selectedBitrate"] = it.toValue() }
    realBitrate?.let { map["realBitrate"] = it.toValue() }
    instantBitrate?.let { map["instantBitrate"] = it.toValue() }
    map["connection"] = connection.toConnectionGrpcEnum().toValue()
    map["status"] = status.toStatusGrpcEnum().toValue()
    return map
}

/**
 * Drops null entries and null or empty strings, then converts the rest. For example, "a" to "",
 * "b" to 3 and "c" to null yields only "b", as the number 3.0.
 */
internal fun Map<String, Any?>.toGrpcMap() = filterValues {
    when (it) {
        null -> false
        is String? -> !it.isNullOrEmpty()
        else -> true
    }
}.mapValues {
    // The !! cannot fail because filterValues has already removed nulls.
    it.value!!.toValue()
}

fun PersonalOfficeAvailability.toLkGrpcEnum(): Int {
    return when(this) {
        PersonalOfficeAvailability.OK -> 0
        PersonalOfficeAvailability.NOT_AVAILABLE -> 1
    }
}

fun PlaylistState.toPlaylistGrpcEnum(): Int? {
    return when (this) {
        PlaylistState.PLAYLIST_OK -> 0
        PlaylistState.PLAYLIST_NOT_PARSED -> 1
        PlaylistState.PLAYLIST_NOT_DOWNLOADED_MEDIA -> 2
        PlaylistState.PLAYLIST_NOT_DOWNLOADED_MASTER -> 3
    }
}

fun SegmentState.toSegmentGrpcEnum(): Int? {
    return when (this) {
        SegmentState.SEGMENT_OK -> 0
        SegmentState.SEGMENT_NOT_DECRYPTED -> 1
        SegmentState.SEGMENT_NOT_DOWNLOADED -> 2
        SegmentState.SEGMENT_NO_CEK_KEY -> 3
    }
}

/**
 * Codes equal SourceState.value, e.g. VOD gives 9.
 */
fun SourceState.toSourceStateGrpcEnum(): Int {
    return when (this) {
        SourceState.LIVE -> 4
        SourceState.CATCH_UP -> 5
        SourceState.START_OVER -> 6
        SourceState.APPLICATION -> 7
        SourceState.VOD -> 9
    }
}

/**
 * Only RELEASE maps to 0, and every other build state maps to 1.
 */
fun BuildState.toStatusGrpcEnum(): Int {
    return when(this) {
        BuildState.RELEASE -> 0
        else -> 1
    }
}

/**
 * All numbers are stored as double, so a Long above 2^53 loses precision. Enums are sent as their
 * value field, and an existing Value passes through unchanged.
 */
internal fun Any.toValue(): Value = when (this) {
    is String -> Value.newBuilder().setStringValue(this).build()
    is Int -> Value.newBuilder().setNumberValue(this.toDouble()).build()
    is Long -> Value.newBuilder().setNumberValue(this.toDouble()).build()
    is Double -> Value.newBuilder().setNumberValue(this).build()
    is Boolean -> Value.newBuilder().setBoolValue(this).build()
    is ErrorType -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is ButtonPlace -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is CollectionButtonPlace -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is PersonButtonPlace -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is AdsPlaceName -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is AdsPlaceType -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is NextEpisodeAutoPlay -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is PurchasesSource -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is PurchasesButtonPlace -> Value.newBuilder().setNumberValue(this.value.toDouble()).build()
    is Value -> this
    else -> throw IllegalArgumentException("Cannot map $this to Grpc Value")
}
