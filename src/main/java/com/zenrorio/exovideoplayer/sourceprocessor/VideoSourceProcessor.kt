/*
 * Contract for processors that receive a media source's refreshed timeline and release their
 * state.
 */
package com.zenrorio.exovideoplayer.sourceprocessor

import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource

interface VideoSourceProcessor : MediaSource.MediaSourceCaller {
  fun onVideoSourceInfoRefreshed(
    source: MediaSource,
    timeline: Timeline
  )
  fun release()
}
