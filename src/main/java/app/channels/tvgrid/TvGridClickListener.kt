package app.channels.tvgrid

import app.tvguide.category.PlaybackAction

/** Receives the playback action of a click in the guide's channel or programme column. */
interface TvGridClickListener {
    fun onAction(action: PlaybackAction)
}
