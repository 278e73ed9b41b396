package app.http

import java.lang.reflect.Type
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.decodeFromStream
import kotlinx.serialization.serializerOrNull
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Creates a Retrofit [Converter.Factory] using this [Json] for JSON
 * serialization/deserialization.
 *
 * @param contentType The media type for requests (defaults to application/json)
 * @return A factory that converts types with a serializer in this [Json]'s serializers module
 */
@OptIn(ExperimentalSerializationApi::class)
fun Json.asConverterFactory(
  contentType: MediaType = jsonType,
): Converter.Factory = object : Converter.Factory() {
  override fun requestBodyConverter(
    type: Type,
    parameterAnnotations: Array<out Annotation>,
    methodAnnotations: Array<out Annotation>,
    retrofit: Retrofit,
  ): Converter<*, RequestBody>? {
    val serializer = serializersModule.serializerOrNull(type) ?: return null

    return Converter<Any?, RequestBody> { value ->
      ConvertedRequestBody(contentType, this@asConverterFactory, serializer, value)
    }
  }

  override fun responseBodyConverter(
    type: Type,
    annotations: Array<out Annotation>,
    retrofit: Retrofit,
  ): Converter<ResponseBody, *>? {
    val serializer = serializersModule.serializerOrNull(type) ?: return null

    return Converter<ResponseBody, Any> { value ->
      value.byteStream().use { decodeFromStream(serializer, it) }
    }
  }
}

private val jsonType = "application/json".toMediaType()
