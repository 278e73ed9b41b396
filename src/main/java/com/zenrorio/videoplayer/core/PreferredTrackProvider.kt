/*
 * Declares a single read-write preferred track of type T, which may be null.
 */
package com.zenrorio.videoplayer.core

interface PreferredTrackProvider<T : Track> {
    var preferredTrack: T?
}
