/*
 * Adapts a kotlinx.serialization Json instance into a Retrofit Converter.Factory. Both directions
 * look up a serializer for the Retrofit-declared type in the Json's serializers module. Requests
 * are wrapped in a JsonSerializationRequestBody tagged with the given content type, which defaults
 * to application/json. Responses are decoded straight from the body's byte stream.
 */
package com.zenrorio.util.httpclient

import java.lang.reflect.Type
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.serializerOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

private val JSON_MEDIA_TYPE = "application/json".toMediaType()

fun Json.asConverterFactory(contentType: MediaType = JSON_MEDIA_TYPE): Converter.Factory {
    val json = this

    return object : Converter.Factory() {
        /**
         * Returning null when no serializer exists for the type lets Retrofit try the next
         * registered converter factory.
         */
        override fun requestBodyConverter(
            type: Type,
            parameterAnnotations: Array<Annotation>,
            methodAnnotations: Array<Annotation>,
            retrofit: Retrofit
        ) = json.serializersModule.serializerOrNull(type)?.let { serializer ->
            Converter<Any, RequestBody> { value -> JsonSerializationRequestBody(contentType, json, serializer, value) }
        }

        /**
         * use closes the body stream after decoding, including when decoding throws.
         */
        override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit) =
            json.serializersModule.serializerOrNull(type)?.let { serializer ->
                Converter<ResponseBody, Any> { body -> body.byteStream().use { json.decodeFromStream(serializer, it) }
                }
            }
    }
}
