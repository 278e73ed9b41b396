/*
 * Gives serializers the raw JSON tree; any decoder that is not a JsonDecoder makes error() throw
 * IllegalStateException.
 */
package app.util2

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun Decoder.asJsonObject(): JsonObject = (this as? JsonDecoder)?.decodeJsonElement()?.jsonObject ?: error("Can be deserialized only by JSON")
