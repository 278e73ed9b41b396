/*
 * Pairs message text, which may be empty, with an optional ChannelError.
 */
package channel.status

import com.zenrorio.feature.tvguide.error.OttErrorException as ChannelError

class ErrorMessage(val message: String, val error: ChannelError?)
