/*
 * Closed set of Parcelable registration outcomes: two carry no data and one carries a message. The
 * companion keys are the simple names of this class and of the offer activity class.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import android.os.Parcelable
import com.zenrorio.feature.offer.ActivityOffer
import kotlinx.parcelize.Parcelize

sealed class RegistrationResult : Parcelable {
    @Parcelize
    data object AuthByCodeSuccess : RegistrationResult()

    @Parcelize
    data object AuthCancelled : RegistrationResult()
    
    @Parcelize
    data class AuthSuccess(val message: String) : RegistrationResult()

    companion object {
        val KEY: String = RegistrationResult::class.java.simpleName
        val KEY_OFFER: String = ActivityOffer::class.java.simpleName
    }
}
