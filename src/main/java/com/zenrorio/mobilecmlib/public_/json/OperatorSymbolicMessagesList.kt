/*
 * Wraps the per-operator symbolic message groups in one JSON object under the items key.
 */
package com.zenrorio.mobilecmlib.public_.json

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.json.OperatorSymbolicMessagesList")
data class OperatorSymbolicMessagesList(
    val items: List<OperatorSymbolicMessages>
)
