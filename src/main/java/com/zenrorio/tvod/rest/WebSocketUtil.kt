/*
 * Declares a disconnect and a send call that takes STOMP and socket settings plus an optional film
 * name.
 */
package com.zenrorio.tvod.rest

import com.zenrorio.tvod.model.WebSocketConfig
import com.zenrorio.tvod.stomp.StompConfig

interface WebSocketUtil {

    fun disconnect()
    fun sendMessage(stompConfig: StompConfig, socketConfig: WebSocketConfig, filmName: String? = null)
}
