package com.zenrorio.vod.actions.model.actionsv2

import kotlinx.serialization.Serializable

/** An action the content server offers on a VOD item; named in lowercase on the wire ("buy"). */
@Serializable(with = TvodActionSerializer::class)
enum class TvodAction : Action {
    BUY,
    AVOD,
    WATCH,
    NONE,
}
