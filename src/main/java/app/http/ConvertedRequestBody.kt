/*
 * Request body that streams a value as JSON, using the given serializer, straight into OkHttp's
 * sink, and reports the supplied media type, which may be null.
 */
package app.http

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToStream
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

@OptIn(ExperimentalSerializationApi::class)
internal class ConvertedRequestBody(
  private val mediaType: MediaType?,
  private val jsonParser: Json,
  private val itemSerializer: KSerializer<Any>,
  private val value: Any?,
) : RequestBody() {
  override fun contentType() = mediaType

  @Suppress("UNCHECKED_CAST")
  override fun writeTo(sink: BufferedSink) {
    // The cast lets the nullable value pass to a serializer typed for non-null Any.
    jsonParser.encodeToStream(itemSerializer as KSerializer<Any?>, value, sink.outputStream())
  }
}
