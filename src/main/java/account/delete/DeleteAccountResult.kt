/*
 * Either an Error carrying a code and optional texts, or Empty.
 */
package account.delete

sealed class DeleteAccountResult {
    data class Error(val code: Int, val title: String?, val detail: String?) : DeleteAccountResult()

    data object Empty : DeleteAccountResult()
}
