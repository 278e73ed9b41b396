/*
 * Serializable message text whose fs_code, language_code and device_type JSON keys map to
 * camel-case properties.
 */
package com.zenrorio.mobilecmlib.public_.json

import com.zenrorio.mobilecmlib.public_.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Because deviceType defaults to null, input that lacks a device_type key still decodes, with
 * deviceType left null.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.SymbolicMessage")
data class SymbolicMessage(
    val message: String,
    @SerialName("fs_code")
    val fsCode: String,
    @SerialName("language_code")
    val languageCode: String,
    @SerialName("device_type")
    val deviceType: DeviceType? = null,
)
