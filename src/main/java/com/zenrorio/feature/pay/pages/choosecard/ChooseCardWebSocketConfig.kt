/*
 * Supplies the websocket settings for one send: the given ESB address, a fixed socket name, the
 * personal office token and the platform id, all read at construction.
 */
package com.zenrorio.feature.pay.pages.choosecard

import com.zenrorio.tvod.model.WebSocketConfig

internal class ChooseCardWebSocketConfig(
        override val serverAddress: String,
        model: ChooseCardViewModel
) : WebSocketConfig {

    override val socketName: String = "tricolor-websocket"
    override val token: String = model.drmInteractor.getPersonalOfficeInfo().token
    override val initiatorSystem: String = model.platformId

}
