package com.zenrorio.mobilecmlib.public_.json

import com.zenrorio.mobilecmlib.public_.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name uses the "public" package spelling rather than the source package
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.NumericMessage")
data class NumericMessage(
    val message: String,
    val code: Int,
    @SerialName("language_code") val languageCode: String,
    @SerialName("device_type") val deviceType: DeviceType? = null
)
