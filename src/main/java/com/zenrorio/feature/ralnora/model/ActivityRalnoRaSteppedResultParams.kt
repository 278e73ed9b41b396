/*
 * Defines the parcelable outcomes of a sign-in flow. It can end in plain success, cancellation or
 * failure, or in a success that names what to open next: a channel, a programme on a channel, a
 * VOD item or a ready player configuration. Being sealed, the cases can be matched exhaustively
 * with a when.
 */
package com.zenrorio.feature.ralnora.model

import android.os.Parcelable
import app.epg.model.Channel2
import com.zenrorio.feature.player.configuration.PlayerConfiguration
import com.zenrorio.feature.player.model.PlayerEpgEvent
import kotlinx.parcelize.Parcelize

/**
 * What ActivityRalnoRa hands back under AUTH_RESULT: how sign-in ended and what the caller opens next.
 */
sealed class ActivityRalnoRaSteppedResultParams : Parcelable {
    @Parcelize
    data object Success : ActivityRalnoRaSteppedResultParams()

    @Parcelize
    data object Cancelled : ActivityRalnoRaSteppedResultParams()

    @Parcelize
    data object Failed : ActivityRalnoRaSteppedResultParams()

    /**
     * This is a nested sealed class, so a caller can catch every TV target in one branch before it
     * tells a channel from a programme.
     */
    sealed class SuccessOpenTv : ActivityRalnoRaSteppedResultParams() {
        @Parcelize
        data class Channel(val channel: Channel2) : SuccessOpenTv()

        @Parcelize
        data class Program(val channel: Channel2, val epgEvent: PlayerEpgEvent) : SuccessOpenTv()
    }

    @Parcelize
    data class SuccessOpenVod(val vodMetadata: String) : ActivityRalnoRaSteppedResultParams()

    @Parcelize
    data class PlayerConfig(val playerConfiguration: PlayerConfiguration) : ActivityRalnoRaSteppedResultParams()
}
