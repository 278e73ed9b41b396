/*
 * Numeric codes for event kinds sent with each heartbeat request.
 */
package com.zenrorio.android.telvebex

enum class TelveBexEventType(val value: Int) {
    UNDEFINED(0), LIVE(1), VOD(2), CATCH_UP(3)
}
