/*
 * Turns monitoring samples and generic attribute maps into maps of protobuf Value. toMonitoringMap
 * sends each field of a MonitoringStatItem through a private code function to get an Int, then
 * through toValue to get a number Value. compactMap drops null and empty-string entries and passes
 * the rest to toValue, so any type reaching it must be one of toValue's cases.
 */
package app.tv.types

import com.google.protobuf.Value

/**
 * Network types without their own branch fall to 8; for example, WI_FI gives 1, which is stored as
 * 1.0.
 */
private fun connectionToCode(network: NetworkType): Int = when (network) {
    NetworkType.GSM_2G -> 4
    NetworkType.GSM_3G -> 5
    NetworkType.GSM_4G -> 6
    NetworkType.GSM_5G -> 7

    NetworkType.WI_FI -> 1
    NetworkType.ETHERNET -> 0

    else -> 8
}

private fun epgToCode(epg: EpgState): Int = when (epg) {
    EpgState.HAS_ALL_EPG -> 0
    EpgState.HAS_CURRENT_FOLLOWING_ONLY -> 2
    EpgState.HAS_SCHEDULE_ONLY -> 1

    else -> 3
}

/** Drops null and empty string values and converts the remaining ones to protobuf [Value]s. */
fun <K> Map<K, *>.compactMap(): Map<K, Value> {
    // For {a=null, b="", c=5} the result is {c=5.0}; zero and empty lists are kept, and a value
    // toValue cannot handle throws IllegalArgumentException.
    return filterValues { value -> value != null && (if (value is String) value.isNotEmpty() else true) }
        .mapValues { it.value!!.toValue() }
}

/**
 * The map always has epg, source, connection and status; the other keys appear only when their
 * field is non-null. An empty sourceId is still written, since this function makes no emptiness
 * check.
 */
fun MonitoringStatItem.toMonitoringMap(): Map<String, Value> {
    return mutableMapOf<String, Value>().apply {
        this["epg"] = epgToCode(this@toMonitoringMap.epg).toValue()
        this["source"] = this@toMonitoringMap.source.toCode().toValue()
        this@toMonitoringMap.sourceId?.let { this["sourceId"] = it.toValue() }
        this@toMonitoringMap.playlist?.toCode()?.toValue()?.let { value -> this["playlist"] = value }
        this@toMonitoringMap.segment?.toCode()?.toValue()?.let { value -> this["segment"] = value }
        this@toMonitoringMap.selectedBitrate?.let { this["selectedBitrate"] = it.toValue() }
        this@toMonitoringMap.realBitrate?.let { this["realBitrate"] = it.toValue() }
        this@toMonitoringMap.instantBitrate?.let { this["instantBitrate"] = it.toValue() }
        this["connection"] = connectionToCode(this@toMonitoringMap.connection).toValue()
        this["status"] = this@toMonitoringMap.status.toCode().toValue()
    }
}

/**
 * This when has no else branch and covers every constant, so adding a PlaylistStatus constant
 * stops compilation until this mapping is extended.
 */
private fun PlaylistStatus.toCode(): Int = when (this) {
    PlaylistStatus.PLAYLIST_OK -> 0
    PlaylistStatus.PLAYLIST_NOT_PARSED -> 1
    PlaylistStatus.PLAYLIST_NOT_DOWNLOADED_MEDIA -> 2
    PlaylistStatus.PLAYLIST_NOT_DOWNLOADED_MASTER -> 3
}

private fun SegmentStatus.toCode(): Int = when (this) {
    SegmentStatus.SEGMENT_OK -> 0
    SegmentStatus.SEGMENT_NOT_DECRYPTED -> 1
    SegmentStatus.SEGMENT_NOT_DOWNLOADED -> 2
    SegmentStatus.SEGMENT_NO_CEK_KEY -> 3
}

/**
 * Any stream type other than the four named maps to 7; for example, VOD gives 9.
 */
private fun StreamType.toCode(): Int = when (this) {
    StreamType.CATCH_UP -> 5
    StreamType.LIVE -> 4
    StreamType.START_OVER -> 6
    StreamType.VOD -> 9

    else -> 7
}

/**
 * Only RELEASE maps to 0; every other build type gives 1.
 */
private fun BuildType.toCode(): Int = when (this) {
    BuildType.RELEASE -> 0
    else -> 1
}

/**
 * Int, Long and the code-bearing types become number Values holding a Double, so Int 42 gives
 * 42.0. An existing Value is returned unchanged, and other types such as Float throw
 * IllegalArgumentException.
 */
fun Any.toValue(): Value {
    return when (this) {
        is String -> Value.newBuilder().setStringValue(this).build()
        is Int -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is Long -> Value.newBuilder().setNumberValue(this.toDouble()).build()
        is Double -> Value.newBuilder().setNumberValue(this).build()
        is Boolean -> Value.newBuilder().setBoolValue(this).build()

        is ContentRestriction -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is ScreenSection -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is SelectionType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is PersonScreenType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is BannerPlacement -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is BannerType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is PlaybackMode -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is VideoSourceType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is SubscriptionScreenType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()
        is ProfileScreenType -> Value.newBuilder().setNumberValue(this.code.toDouble()).build()

        is Value -> this
        else -> throw IllegalArgumentException("Cannot map $this to Grpc Value")
    }
}
