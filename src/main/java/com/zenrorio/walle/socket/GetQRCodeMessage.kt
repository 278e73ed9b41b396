package com.zenrorio.walle.socket

//Client messages
internal data class GetQRCodeMessage(
    override val messageType: String = MessageType.GET_QR_CODE.lowercased
) : SocketMessage
