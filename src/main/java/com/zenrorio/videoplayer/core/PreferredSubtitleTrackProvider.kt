/*
 * Narrows the preferred-track slot to SubtitleTrack, giving subtitle providers their own type.
 */
package com.zenrorio.videoplayer.core

interface PreferredSubtitleTrackProvider : PreferredTrackProvider<SubtitleTrack>
