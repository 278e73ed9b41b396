/*
 * Classifies authentication results by operation (verification, session fetch, session creation
 * and logout), each exposing a DrmStatus code. Error variants also implement AppErrorHolder to
 * carry the original message and AppException. The success variants of verification, session and
 * logout fix their code to OK_13001, and the sealed hierarchy lets callers branch exhaustively
 * with when.
 */
package app.auth.result

import app.errorcodes.DrmStatus
import com.zenrorio.kotlinutil.model.AppException

sealed class AuthOutcome {
    abstract val code: DrmStatus

    /**
     * Errors and messages mirror each other with three variants each (ByPass, BySMS, ByToken),
     * which name the verification method.
     */
    sealed class VerificationResult : AuthOutcome() {
        // Errors carrying the original exception
        sealed class VerificationError : VerificationResult(), AppErrorHolder {
            data class ByPass(override val code: DrmStatus, override val originalErrorMessage: String?, override val appException: AppException) : VerificationError()
            data class BySMS(override val code: DrmStatus, override val originalErrorMessage: String?, override val appException: AppException) : VerificationError()
            data class ByToken(override val code: DrmStatus, override val originalErrorMessage: String?, override val appException: AppException) : VerificationError()
        }

        // Successful verification responses
        sealed class VerificationMessage : VerificationResult() {
            abstract val message: String?
            override val code: DrmStatus = DrmStatus.OK_13001

            data class ByPass(override val message: String?) : VerificationMessage()
            data class BySMS(override val message: String?) : VerificationMessage()
            data class ByToken(override val message: String?) : VerificationMessage()
        }
    }


    sealed class SessionResult : AuthOutcome() {
        data class Failed(
            override val code: DrmStatus,
            override val originalErrorMessage: String?,
            override val appException: AppException
        ) : SessionResult(), AppErrorHolder

        data class Success(
            val message: String?,
            val phoneMask: String,
            val expTime: Long,
        ) : SessionResult() {
            override val code = DrmStatus.OK_13001
        }
    }

    /**
     * Unlike the other branches, CreateSession has no fixed success code, and the caller supplies
     * any DrmStatus.
     */
    data class CreateSession(

        override val code: DrmStatus,
        val message: String?,

        ) : AuthOutcome()

    sealed class LogoutOutcome : AuthOutcome() {
        sealed class LogoutError : LogoutOutcome(), AppErrorHolder {
            data class Logout(override val code: DrmStatus, override val originalErrorMessage: String?, override val appException: AppException) : LogoutError()
        }

        sealed class LogoutResult : LogoutOutcome() {
            override val code = DrmStatus.OK_13001

            /**
             * A singleton, since a successful logout carries no data beyond its fixed code.
             */
            object LogoutSuccess : LogoutResult()
        }

    }
}
