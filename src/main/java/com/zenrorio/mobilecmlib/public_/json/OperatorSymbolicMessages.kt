/*
 * Pairs an operator code, written in JSON as operator_code, with that operator's symbolic message
 * texts.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name spells the package as public, without the underscore.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.OperatorSymbolicMessages")
data class OperatorSymbolicMessages(
    @SerialName("operator_code") val operatorCode: String,
    val texts: List<SymbolicMessage>
)
