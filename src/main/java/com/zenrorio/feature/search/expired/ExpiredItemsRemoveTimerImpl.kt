/*
 * Periodically removes items whose catch-up expiry time has passed from a set of leanback row
 * adapters. start(list) replaces the stored adapters and starts a fixed-rate daemon timer that
 * fires at once and then every 30 seconds. Each tick posts the sweep to the main looper, so
 * adapters are changed on the main thread. stop pauses the timer but keeps the adapters, so
 * start() can resume later; stopAndReset also forgets them.
 */
package com.zenrorio.feature.search.expired

import android.os.Handler
import android.os.Looper
import androidx.leanback.widget.ArrayObjectAdapter

import com.zenrorio.common.model.TimeExpireItem
import com.zenrorio.util.Logger

import java.util.Timer
import java.util.concurrent.TimeUnit
import kotlin.concurrent.fixedRateTimer

class ExpiredItemsRemoveTimerImpl(
    private val logger: Logger
) : ExpiredItemsRemoveTimer {

    private var expiredTimer: Timer? = null
    private val mainHandler = Handler(Looper.getMainLooper())


    private var expiredRowsAdapters = mutableListOf<ArrayObjectAdapter>()


    private fun clearExpired(adapter: ArrayObjectAdapter) {
        val toRemove = mutableListOf<TimeExpireItem>()
        val list = adapter.unmodifiableList<Any>()
        list.filterIsInstance<TimeExpireItem>().filter {
            isExpired(it)
        }.forEach {
            logger.d(TAG, "remove expired item $it")
            toRemove.add(it)
        }

        // Items are removed one at a time. A failed removal is logged, and the remaining items are
        // still tried.
        toRemove.forEach {
            try {
                adapter.remove(it)
            } catch (e: IllegalStateException) {
                logger.w(
                    TAG,
                    "Got exception ${e.message}. Most likely feed is in the middle of scroll right now"
                )
            }
        }
    }

    private fun isExpired(item: TimeExpireItem): Boolean {
        // Items without an expiry time never expire. An item whose expiry equals the current
        // millisecond counts as expired.
        return item.catchupExpireTime?.let {
            it <= System.currentTimeMillis()
        } ?: false
    }

    private fun removeExpiredItems() {
        expiredRowsAdapters.forEach { clearExpired(it) }
    }

    override fun start() {
        logger.d(TAG, "start() called")
        // With no adapters, no timer is created. A running timer is cancelled first.
        stop()
        if (expiredRowsAdapters.isNotEmpty()) {
            expiredTimer =
                fixedRateTimer(name = TAG, daemon = true, initialDelay = 0, period = CLEAR_EXPIRED_INTERVAL) {
                    mainHandler.post { removeExpiredItems() }
                }
        }
    }

    override fun start(adaptersList: List<ArrayObjectAdapter>) {
        logger.d(TAG, "start() called with: adaptersList = $adaptersList")
        // The new list replaces any adapters registered before rather than adding to them.
        expiredRowsAdapters.clear()
        expiredRowsAdapters.addAll(adaptersList)
        start()
    }

    override fun stop() {
        logger.d(TAG, "stop() called")
        expiredTimer?.cancel()
        expiredTimer = null
    }

    override fun stopAndReset() {
        logger.d(TAG, "stopAndReset() called")
        // Clearing before stop means a later start() without arguments creates no timer until
        // adapters are given again.
        expiredRowsAdapters.clear()
        stop()
    }

    companion object {
        private const val TAG = "ExpiredItemsRemoveTimer"
        private val CLEAR_EXPIRED_INTERVAL = TimeUnit.SECONDS.toMillis(30)
    }
}
