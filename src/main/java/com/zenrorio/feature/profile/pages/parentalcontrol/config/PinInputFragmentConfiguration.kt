/*
 * Describes the PIN-entry modes (new, enter and repeat) as parcelable cases that a when can check
 * exhaustively.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PinInputFragmentConfiguration : Parcelable {
    @Parcelize
    data class NewPin(
        val calledFromSettings: Boolean = false
    ) : PinInputFragmentConfiguration()

    @Parcelize
    data class EnterPin(
        val isDisablePin: Boolean,
        val data: ParentalControlContentData? = null
    ) : PinInputFragmentConfiguration()

    /**
     * Carries pinCode forward; unlike NewPin, calledFromSettings has no default here, so every
     * caller must pass it.
     */
    @Parcelize
    data class RepeatPin(
        val calledFromSettings: Boolean,
        val pinCode: String
    ) : PinInputFragmentConfiguration()
}
