/*
 * A RequestBody that serializes its value to JSON lazily when OkHttp writes it, rather than
 * building a string up front.
 */
package com.zenrorio.util.httpclient

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

internal class JsonSerializationRequestBody(
    private val contentType: MediaType,
    private val json: Json,
    private val serializer: KSerializer<Any>,
    private val value: Any
) : RequestBody() {
    override fun contentType() = contentType

    override fun writeTo(sink: BufferedSink) {
        // Encodes straight into the sink's output stream. Because contentLength is not overridden,
        // OkHttp's default of -1 applies, meaning the length is unknown. Each call to writeTo
        // encodes the value again.
        json.encodeToStream(serializer, value, sink.outputStream())
    }
}
