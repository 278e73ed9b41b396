/*
 * Values of the JSON message_type field. lowercased gives the form used on the wire, and
 * fromString maps it back regardless of case: "token_info" becomes TOKEN_INFO, and an unknown or
 * empty string gives null.
 */
package com.zenrorio.walle.socket

internal enum class MessageType {
    //Client messages
    GET_QR_CODE,

    //Server event types
    QR_CODE_INFO,
    TOKEN_INFO,
    AUTH_CONFIRM,
    ERROR;

    val lowercased: String
        get() = name.lowercase()

    companion object {
        fun fromString(type: String): MessageType? {
            val uptype: String = type.uppercase()
            return if (values().map { it.name }.contains(uptype)) {
                valueOf(uptype)
            } else {
                null
            }
        }
    }

}
