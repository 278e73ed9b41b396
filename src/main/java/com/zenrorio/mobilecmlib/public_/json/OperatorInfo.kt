package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Serial name uses the "public" package spelling rather than the source package
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.OperatorInfo")
data class OperatorInfo(
    @SerialName("operator_code") val operatorCode: String,
    val status: String,
    val configurations: List<Configuration>,
    val titles: List<Title>
)
