package app.player.progress

/** Told of the playback progress: position, duration and loaded range in seconds, and the start time. */
interface PlaybackProgressHelper {
    fun onProgressChanged(position: Long, duration: Long, loaded: Long, time: Long)
}
