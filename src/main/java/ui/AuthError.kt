/*
 * An auth error that pairs a message with an action callback.
 */
package ui

sealed class AuthError {
	data class AuthOrContinueWithActionError(
		val msg: String,
		val action: () -> Unit
	) : AuthError()
}
