package app.playback.control2

import android.os.Handler
import android.os.Looper
import androidx.leanback.widget.ArrayObjectAdapter
import com.zenrorio.common.model.TimeExpireItem
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

class ExpiredItemsRemover : PlaybackControl {
    private var adapters: MutableList<ArrayObjectAdapter> = CopyOnWriteArrayList()
    private var timer: Timer? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private fun removeExpiredItems(adapter: ArrayObjectAdapter) {
        // Items are collected first, so the adapter is not changed while its list is iterated.
        val itemsToRemove = mutableListOf<TimeExpireItem>()
        adapter.unmodifiableList<Any>().filterIsInstance<TimeExpireItem>()
            .filter { isExpired(it) }
            .forEach {
                StringBuilder().append("remove expired item ").append(it)
                itemsToRemove.add(it)
            }
        itemsToRemove.forEach { item ->
            try {
                adapter.remove(item)
            } catch (e: IllegalStateException) {
                // It is a bad idea to modify the underlying DataAdapter of the Leanback ListView while
                // it is still in scrolling state, the error will be thrown here, but most probably on the next
                // tick the items will be removed
                StringBuilder().append("Got exception ").append(e.message).append(". Most likely feed is in the middle of scroll right now")
            }
        }
    }

    /**
     * An item without expireTime never expires. Otherwise it expires once its time in epoch
     * milliseconds is reached.
     */
    private fun isExpired(item: TimeExpireItem) = item.catchupExpireTime?.toLong()?.let { endTime ->
        endTime <= System.currentTimeMillis()
    } ?: false

    private fun removeExpiredFromAdapters() {
        adapters.forEach { adapter ->
            removeExpiredItems(adapter)
        }
    }

    override fun release() {
        adapters.clear()
        stop()
    }

    override fun setPlaylist(adaptersList: List<*>) {
        StringBuilder().append("start() called with: adaptersList = ").append(adaptersList)
        this.adapters.clear()
        this.adapters.addAll(adaptersList as List<ArrayObjectAdapter>)
        start()
    }

    override fun start() {
        stop()
        if (adapters.isNotEmpty()) {
            // The daemon timer does not keep the process alive. The task fires on the timer thread,
            // first at once, then every 30 seconds, and runs the removal on the main thread.
            timer = Timer("ExpiredItemsRemoveTimer", true).apply {
                scheduleAtFixedRate(
                    object : TimerTask() {
                        override fun run() {
                            mainHandler.post { removeExpiredFromAdapters() }
                        }
                    },
                    0,
                    CHECK_INTERVAL_MILLIS
                )
            }
        }
    }

    override fun stop() {
        timer?.cancel()
        timer = null
    }

    companion object {
        /**
         * A removal skipped after a scroll exception is retried after this interval.
         */
        private val CHECK_INTERVAL_MILLIS = TimeUnit.SECONDS.toMillis(30)
    }
}
