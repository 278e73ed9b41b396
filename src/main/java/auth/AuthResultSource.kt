/*
 * Defines a callable source whose flow emits authentication outcomes: cancellation, a received
 * code, or an error.
 */
package auth

import kotlinx.coroutines.flow.Flow

interface AuthResultSource {
    sealed interface AuthResult {
        object Cancelled : AuthResult
        @JvmInline value class CodeReceived(val code: String) : AuthResult
        data class Error(val text: String?, val code: Int?) : AuthResult
    }
    operator fun invoke(): Flow<AuthResult>
}
