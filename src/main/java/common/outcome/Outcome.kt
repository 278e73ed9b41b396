/*
 * Sealed set of request states, where only ErrorWithCode carries data: a nullable code and a name.
 */
package common.outcome

sealed class Outcome {
    object Idle : Outcome()
    object Loading : Outcome()
    object Empty : Outcome()
    object Cancelled : Outcome()
    object Unauthorized : Outcome()
    object NetworkError : Outcome()
    class ErrorWithCode(val code: Int?, val name: String) : Outcome()
    object Offline : Outcome()
    object Timeout : Outcome()
    object Unknown : Outcome()
}
