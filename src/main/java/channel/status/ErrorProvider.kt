package channel.status

import app.epg.model.Channel2

/**
 * Says why a channel can't be played now (no signal, no access), or null when it can.
 */
interface ErrorProvider {
    fun getError(channel: Channel2): ErrorMessage?
}
