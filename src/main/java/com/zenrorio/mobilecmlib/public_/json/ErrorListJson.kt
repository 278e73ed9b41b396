/*
 * Serializable wrapper that decodes a JSON object whose errors array holds ErrorJson entries.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.ErrorListJson")
data class ErrorListJson(
    val errors: List<ErrorJson>
)
