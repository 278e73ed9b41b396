/*
 * Reads the decoder's current element as a JsonObject. It throws IllegalStateException for
 * non-JSON decoders and fails when the element is not an object.
 */
package com.zenrorio.kotlinutil.extensions

import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

fun Decoder.toJsonObject(): JsonObject =
    (this as? JsonDecoder)?.let { jsonDecoder ->
        jsonDecoder.decodeJsonElement().jsonObject
    } ?: throw IllegalStateException("Can be deserialized only by JSON")
