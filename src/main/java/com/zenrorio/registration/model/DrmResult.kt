/*
 * Models the outcome of each DRM operation (session creation, login, logout, SMS sending) as a
 * sealed hierarchy, so a `when` over a branch can be exhaustive. Every result exposes a DRMCode.
 * Success variants fix it to OK_13001. Failure variants implement DrmFailed and carry a code
 * chosen by the caller, an optional original error message and an AppException.
 */
package com.zenrorio.registration.model

import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.registration.constant.DRMCode

sealed class DrmResult {
    abstract val code: DRMCode

    /**
     * CreateSession has no success or failure split, and its code falls back to UNDEFINED when
     * none is given.
     */
    data class CreateSession(
        override val code: DRMCode = DRMCode.UNDEFINED,
        val message: String? = null
    ) : DrmResult()

    sealed class Login : DrmResult() {
        sealed class Success : Login() {
            /**
             * All login successes share this code, so they differ only by their type and message.
             */
            override val code = DRMCode.OK_13001

            abstract val message: String?

            data class ByPass(override val message: String? = null) : Success()
            data class BySMS(override val message: String? = null) : Success()
            data class ByToken(override val message: String? = null) : Success()
        }

        sealed class Failed : Login(), DrmFailed {
            data class ByPass(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()

            data class BySMS(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()

            data class ByToken(
                override val code: DRMCode,
                override val originalErrorMessage: String? = null,
                override val appException: AppException
            ) : Failed()
        }
    }

    sealed class Logout : DrmResult() {
        sealed class Success : Logout() {
            override val code: DRMCode = DRMCode.OK_13001

            /**
             * This object shares its name with the enclosing Logout class, so code outside this
             * scope must qualify it, as in DrmResult.Logout.Success.Logout.
             */
            object Logout : Success()
            object DropPin : Success()
        }

        sealed class Failed : Logout(), DrmFailed {
            data class Logout(
                override val code: DRMCode,
                override val originalErrorMessage: String?,
                override val appException: AppException
            ) : Failed()

            data class DropPinFailed(
                override val code: DRMCode,
                override val originalErrorMessage: String?,
                override val appException: AppException
            ) : Failed()
        }
    }

    sealed class SendSms : DrmResult() {
        data class Success(
            val message: String?,
            val phoneMask: String,
            val expTime: Long
        ) : SendSms() {
            override val code: DRMCode = DRMCode.OK_13001
        }

        /**
         * SMS failure is a single class rather than a sealed family, so it has no sub-cases to
         * match.
         */
        data class Failed(
            override val code: DRMCode,
            override val originalErrorMessage: String? = null,
            override val appException: AppException
        ) : SendSms(), DrmFailed
    }
}
