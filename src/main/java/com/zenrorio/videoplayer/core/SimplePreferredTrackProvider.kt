/*
 * Holds the preferred track in an AtomicReference, so a write on one thread is seen by reads on
 * another.
 */
package com.zenrorio.videoplayer.core

import java.util.concurrent.atomic.AtomicReference

abstract class SimplePreferredTrackProvider<T : Track>(
    initialPreferredTrack: T? = null,
) : PreferredTrackProvider<T> {

    /**
     * Starts from the constructor value, which defaults to null.
     */
    private val _preferredTrack = AtomicReference<T?>(initialPreferredTrack)

    override var preferredTrack: T?
        get() = _preferredTrack.get()
        set(value) {
            _preferredTrack.set(value)
        }
}
