/*
 * Computes next and previous indexes in a list of count items, either clamping at the ends or
 * wrapping around.
 */
package app.scroll.pager

import kotlin.math.max
import kotlin.math.min

import logging.Logger

sealed class Overflow(protected val size: Int) {
    abstract val nextIndex: Int
    abstract val previousIndex: Int

    class ClampOverflow(private val index: Int, private val count: Int) : Overflow(count) {
        /**
         * Clamping keeps the index at the last item: index 4 of 5 gives next 4; an empty list
         * gives -1.
         */
        override val nextIndex: Int
            get() = if (size > 0) min(index + 1, count - 1) else -1

        override val previousIndex: Int
            get() = if (size > 0) max(0, index - 1) else -1
    }

    class RingOverflow(private val index: Int, private val count: Int) : Overflow(count) {
        /**
         * Wrapping: index 4 of 5 gives next 0, and index 0 gives previous (0 - 1 + 5) % 5 = 4.
         */
        override val nextIndex: Int
            get() = if (size > 0) (index + 1) % count else -1

        override val previousIndex: Int
            get() = if (size > 0) (index - 1 + count) % count else -1
    }

    companion object OverflowFactory {
        /**
         * Null, "clamp" and any unrecognised name all yield clamping; only "ring" wraps.
         */
        fun create(overflow: String?, selectedIndex: Int, count: Int): Overflow {
            return when (overflow) {
                "ring" -> RingOverflow(selectedIndex, count)
                null -> ClampOverflow(selectedIndex, count)
                "clamp" -> ClampOverflow(selectedIndex, count)
                else -> {
                    if (Logger.isEnabled()) {
                        Logger.log("Unsupported overflow $overflow")
                    }
                    ClampOverflow(selectedIndex, count) // fallback
                }
            }
        }
    }
}
