/*
 * Serializable pair of optional settings, read from JSON keys configuration_code and app_type;
 * each defaults to null, so either key may be omitted.
 */
package com.zenrorio.mobilecmlib.public_.json

import com.zenrorio.mobilecmlib.public_.AppType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.ConfigurationOptional")
data class ConfigurationOptional(
    @SerialName("configuration_code")
    val configurationCode: String? = null,
    @SerialName("app_type")
    val appType: AppType? = null
)
