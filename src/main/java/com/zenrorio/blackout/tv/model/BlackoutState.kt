/*
 * A sealed set of blackout states. getBlackoutState checks the flags in this order: live, Cu with
 * So, Cu alone, So alone, and otherwise free; the first match wins. The Cu states carry the start
 * text and parsed millis, and report whether that moment has passed.
 */
package com.zenrorio.blackout.tv.model

sealed class BlackoutState {
    object BlackoutLive : BlackoutState()
    object BlackoutFree : BlackoutState()
    object BlackoutSoImpl: BlackoutSo, BlackoutState()

    companion object {
        fun getBlackoutState(blackout: Blackout): BlackoutState {
            return when {
                blackout.blackoutLive             -> BlackoutLive
                // This branch must come before the single Cu and So branches; otherwise, with both
                // flags true, the result would be BlackoutCuImpl.
                blackout.blackoutCu && blackout.blackoutSo -> BlackoutCuSo(blackout.blackoutCuStart, blackout.blackoutCuStartTime)
                // Unlike BlackoutCuSo, this state also receives the raw start string as
                // blockStartTime.
                blackout.blackoutCu            -> BlackoutCuImpl(blackout.blackoutCuStart, blackout.blackoutCuStartTime, blackout.blackoutCuStart)
                blackout.blackoutSo            -> BlackoutSoImpl
                else                              -> BlackoutFree
            }
        }
    }

    data class BlackoutCuImpl(
        override val startTime: String?,
        override val formatedIsoTime: Long? = null,
        override val blockStartTime: String? = null,
        override val replaceKey: String = "#date"
    ) : BlackoutCu, BlackoutState() {
        /**
         * True when the parsed start is earlier than now. A null time, such as from an unparsable
         * start, counts as already started.
         */
        override fun isBlackoutStarted(): Boolean =
            formatedIsoTime?.let { millis ->
                millis < System.currentTimeMillis()
            } ?: true
    }

    data class BlackoutCuSo(
        override val startTime: String?,
        override val formatedIsoTime: Long? = null,
        override val blockStartTime: String? = null,
        override val replaceKey: String = "#date"
    ) : BlackoutCu, BlackoutSo, BlackoutState() {
        override fun isBlackoutStarted(): Boolean =
            formatedIsoTime?.let { millis ->
                millis < System.currentTimeMillis()
            } ?: true
    }
}
