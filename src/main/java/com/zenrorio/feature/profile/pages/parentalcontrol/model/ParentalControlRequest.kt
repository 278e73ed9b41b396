package com.zenrorio.feature.profile.pages.parentalcontrol.model

import android.os.Parcelable
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import kotlinx.parcelize.Parcelize

/**
 * What the parental-control screen is opened for: set, disable or drop the PIN, or check it (or
 * set it first) before 18+ content, whose player configuration then comes back in the result.
 */
sealed class ParentalControlRequest : Parcelable {

    @Parcelize
    data object AuthSetPin : ParentalControlRequest()

    @Parcelize
    data object SetPin : ParentalControlRequest()

    @Parcelize
    data object DisablePin : ParentalControlRequest()

    @Parcelize
    data object DropPin : ParentalControlRequest()

    @Parcelize
    data class VerifyPin(
        val configuration: PlayerConfiguration? = null,
        val contentData: com.zenrorio.feature.profile.pages.parentalcontrol.config.ParentalControlContentData? = null
    ) : ParentalControlRequest()

    @Parcelize
    data class Content18SetPin(val configuration: PlayerConfiguration? = null) : ParentalControlRequest()
}
