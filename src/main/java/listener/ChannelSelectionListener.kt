package listener

import app.epg.model.Channel2

/**
 * A screen that plays the channel chosen in its notification dialog.
 */
interface ChannelSelectionListener {
    fun onChannelSelected(channel: Channel2)
}
