/*
 * Converts search row feed types between enum constants and JSON strings declared as a primitive
 * string kind. Decoding ignores input case, but encoding writes the constant name as it is, unlike
 * the result-feed serializer, which lower-cases it.
 */
package search.serializers

import app.result.Result
import app.result.getOrNull
import com.zenrorio.search.constant.SearchRowFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.concurrent.CancellationException

class SearchRowFeedTypeSerializer : KSerializer<SearchRowFeedType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("feed-type", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SearchRowFeedType {
        // Unknown values fall back to NONE; cancellation is rethrown.
        val result: Result<SearchRowFeedType> = try {
            Result.Success(SearchRowFeedType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrNull() ?: SearchRowFeedType.NONE
    }

    override fun serialize(encoder: Encoder, value: SearchRowFeedType) {
        // Since deserialize upper-cases its input, a written name decodes back to the same
        // constant only when that constant's name is all upper case.
        encoder.encodeString(value.name)
    }
}
