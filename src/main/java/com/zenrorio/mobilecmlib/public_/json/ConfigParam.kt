/*
 * Holds one configuration parameter for kotlinx serialization: its code, value and format as
 * strings, with optional tags and device type.
 */
package com.zenrorio.mobilecmlib.public_.json

import com.zenrorio.mobilecmlib.public_.DeviceType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing tags or device type keys decode to null.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.ConfigParam")
data class ConfigParam(
    @SerialName("template_param_code")
    val templateParamCode: String,
    val value: String,
    val format: String,
    @SerialName("param_template_tags")
    val paramTemplateTags: List<String>? = null,
    @SerialName("device_type")
    val deviceType: DeviceType? = null,
)
