/*
 * Wraps ConfigParam entries under the required JSON key config_params, so decoding fails if that
 * key is missing.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.ConfigParamsList")
data class ConfigParamsList(
    @SerialName("config_params")
    val configParams: List<ConfigParam>,
)
