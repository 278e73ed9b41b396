/*
 * Declares the integer id and display name every track description must expose.
 */
package com.zenrorio.videoplayer.core

interface TrackDescription {
    val id: Int
    val name: String
}
