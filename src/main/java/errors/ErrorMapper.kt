package errors

import com.zenrorio.tools.helpers.constant.MdsConnectionState

/**
 * Turns a playback failure, seen under the current connection state, into the message that the player shows.
 */
interface ErrorMapper {

    fun mapError(connectionState: MdsConnectionState, error: Throwable): ErrorMessage
}
