/*
 * Wraps a millisecond count for the time left before an authorization code expires.
 */
package com.zenrorio.feature.drm

@JvmInline
value class CodeExpireTime(val timeInMillis: Long)
