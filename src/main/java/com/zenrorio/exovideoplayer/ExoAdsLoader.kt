package com.zenrorio.exovideoplayer

/**
 * Converts ad group time from IMA SDK seconds to ExoPlayer microseconds. An IMA SDK value
 * of -1 is mapped to the end-of-source marker (Long.MIN_VALUE).
 */
internal fun Float.toExoPlayerAdGroupTimeUs(): Long {
    // For example, 2.5f seconds becomes 2_500_000 microseconds.
    return if (this == -1f) Long.MIN_VALUE else (this * 1_000_000L).toLong()
}

// Long.MIN_VALUE + 1 is ExoPlayer's "time unset" marker
internal fun Long.toImaSdkPosition(): Long = if (this == Long.MIN_VALUE + 1) 0 else this
/**
 * An unset duration becomes -1, whereas an unset position becomes 0.
 */
internal fun Long.toImaSdkDuration(): Long = if (this == Long.MIN_VALUE + 1) -1 else this
