/*
 * Pairs a configuration code with its AppType, and both JSON keys, configuration_code and
 * app_type, are required because neither has a default.
 */
package com.zenrorio.mobilecmlib.public_.json

import com.zenrorio.mobilecmlib.public_.AppType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.Configuration")
data class Configuration(
    @SerialName("configuration_code")
    val configurationCode: String,
    @SerialName("app_type")
    val appType: AppType,
)
