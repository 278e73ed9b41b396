/*
 * Holds one title record from JSON, and decoding fails if any of its four keys is absent.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name spells the package as public, not public_.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.Title")
data class Title(
    @SerialName("operator_title_code")
    val operatorTitleCode: String,
    val name: String,
    @SerialName("language_code")
    val languageCode: String,
    @SerialName("is_default")
    val isDefault: Boolean
)
