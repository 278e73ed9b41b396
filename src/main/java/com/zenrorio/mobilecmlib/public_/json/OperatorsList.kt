/*
 * Serializable pairing of an OperatorInfoOptional list with a Meta object under one fixed serial
 * name.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.OperatorsList")
data class OperatorsList(
    val operators: List<OperatorInfoOptional>,
    val meta: Meta,
)
