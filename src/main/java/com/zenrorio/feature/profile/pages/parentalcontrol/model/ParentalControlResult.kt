package com.zenrorio.feature.profile.pages.parentalcontrol.model

import android.app.Activity
import android.os.Parcelable
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import kotlinx.parcelize.Parcelize

/**
 * The outcome of the parental-control screen, handed back to its caller under KEY with the result
 * code RESULT_CODE. A success may carry the player configuration that waited for the PIN.
 */
sealed class ParentalControlResult : Parcelable {

    @Parcelize
    data class VerifySuccess(val configuration: PlayerConfiguration? = null) : ParentalControlResult() {
        fun playerConfiguration(): PlayerConfiguration? = configuration
    }

    @Parcelize
    data class SetSuccess(val configuration: PlayerConfiguration? = null) : ParentalControlResult() {
        fun playerConfiguration(): PlayerConfiguration? = configuration
    }

    @Parcelize
    data object DisableSuccess : ParentalControlResult()

    @Parcelize
    data object DropAndLogoutSuccess : ParentalControlResult()

    @Parcelize
    data object Cancel : ParentalControlResult()

    @Parcelize
    data object Error : ParentalControlResult()

    companion object {
        const val KEY = "ParentalControlResult.KEY"

        const val RESULT_CODE = Activity.RESULT_FIRST_USER
        const val CODE = RESULT_CODE
        val resultCode: Int get() = RESULT_CODE

        fun resultCode(): Int = RESULT_CODE

        fun defaultResultCode(): Int = RESULT_CODE
    }
}
