package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name uses the "public" package spelling rather than the source package
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.OperatorInfoOptional")
data class OperatorInfoOptional(
    @SerialName("operator_code") val operatorCode: String? = null,
    val status: String? = null,
    val configurations: List<ConfigurationOptional>? = null,
    val titles: List<TitleOptional>? = null
)
