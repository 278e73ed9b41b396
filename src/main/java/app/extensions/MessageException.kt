/*
 * Throwable whose message is non-null; getBodyOrThrow throws it with resource strings.
 */
package app.extensions

class MessageException(override val message: String) : Throwable(message)
