/*
 * Contract that decode checks after Gson parsing; returning false makes decoding fail.
 */
package com.zenrorio.walle.socket

internal interface DecodableMessage {
    fun isValid(): Boolean
}
