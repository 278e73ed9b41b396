// Stand-in for the interruptible data source of the player's fork of ExoPlayer 2's HLS module (not served):
// a DataSource whose running read can be cancelled from another thread.
package com.google.android.exoplayer2.source.hls

import com.google.android.exoplayer2.upstream.DataSource

interface GsInterruptibleDataSource : DataSource {
    fun interrupt()
}
