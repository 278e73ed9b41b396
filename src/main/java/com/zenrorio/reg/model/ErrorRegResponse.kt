package com.zenrorio.reg.model

import com.zenrorio.registration.model.Device
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The registration server's refusal (status 500): its code, the text to show and, when the ID is
 * bound elsewhere, the devices that hold it.
 */
@Serializable
data class ErrorRegResponse(
    @SerialName("code")
    val code: Int = 0,
    @SerialName("message")
    val message: String = "",
    @SerialName("devices")
    val devices: List<RegDevice>? = null
) {
    @Serializable
    data class RegDevice(
        @SerialName("guid")
        override val guid: String = "",
        @SerialName("mask_id")
        override val maskId: String = ""
    ) : Device
}
