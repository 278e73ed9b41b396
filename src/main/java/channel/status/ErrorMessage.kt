package channel.status

/**
 * Pairs the text shown to the user with its ChannelError, which may be null.
 */
class ErrorMessage(val message: String, val error: ChannelError?)
