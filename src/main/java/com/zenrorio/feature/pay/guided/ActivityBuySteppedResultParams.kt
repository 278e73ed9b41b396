/*
 * Describes how the stepped buy flow ended, parcelled into the result intent: Success, OpenPlayer
 * carrying the PayResult to play, or Failed.
 */
package com.zenrorio.feature.pay.guided

import android.os.Parcelable
import com.zenrorio.feature.pay.model.PayResult
import kotlinx.parcelize.Parcelize

sealed class ActivityBuySteppedResultParams(
) : Parcelable {

    @Parcelize
    object Success : ActivityBuySteppedResultParams()

    @Parcelize
    data class OpenPlayer(val payResult: PayResult) : ActivityBuySteppedResultParams()

    @Parcelize
    object Failed : ActivityBuySteppedResultParams()
}
