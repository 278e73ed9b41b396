/*
 * A throttle for repeated key events: implementers provide storage for the last event and its
 * time, and isEventHandled reports whether a new event should be consumed.
 */
package com.zenrorio.ui.custom

import android.view.KeyEvent
import com.zenrorio.BuildConfig
import com.zenrorio.kotlinutil.extensions.then

interface LowSpeedScrollConsumer {

    var lastEventWithTime: Pair<KeyEvent, Long>?

    fun isEventHandled(event: KeyEvent): Boolean {
        // The first event is only recorded and is never consumed.
        if (lastEventWithTime == null) {
            lastEventWithTime = Pair(event, System.currentTimeMillis())
            return false
        }
        return lastEventWithTime
            ?.let { (lastEvent, time) ->
                val scrolling = BuildConfig.isLowSpeedScrolling
                // The same key event repeated within 50 ms is consumed
                val scrollStopped = if (lastEvent.keyCode == event.keyCode
                    && lastEvent.action == event.action
                    && System.currentTimeMillis() - time < 50L
                ) {
                    // The stored time is not refreshed here. So with a held key at 0, 30 and 60
                    // ms, the 30 ms event is consumed, and the 60 ms event passes and starts a new
                    // window.
                    true
                } else {
                    lastEventWithTime = Pair(
                        event,
                        System.currentTimeMillis()
                    )
                    false
                }
                // Combines BuildConfig.isLowSpeedScrolling with the repeat check through then,
                // with false as the other branch. The stored event is updated either way.
                scrolling.then(scrollStopped, false)
            } ?: false
    }
}
