/*
 * Maps search result feed types to and from JSON strings declared as a primitive string kind.
 * Decoding upper-cases the input before matching constant names. Encoding lower-cases the name, so
 * CATCHUP is written as "catchup" and decodes back to CATCHUP.
 */
package search.serializers

import app.result.Result
import app.result.getOrDefault
import com.zenrorio.search.constant.SearchResultFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.concurrent.CancellationException

class SearchResultFeedTypeSerializer : KSerializer<SearchResultFeedType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("item-type", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SearchResultFeedType {
        // Unknown values fall back to CATCHUP; cancellation is rethrown.
        val result: Result<SearchResultFeedType> = try {
            // valueOf throws for a name with no matching constant, and the Throwable branch turns
            // that into a Failure; for example, "Catchup" becomes "CATCHUP" and matches.
            Result.Success(SearchResultFeedType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(SearchResultFeedType.CATCHUP)
    }

    override fun serialize(encoder: Encoder, value: SearchResultFeedType) {
        encoder.encodeString(value.name.lowercase())
    }
}
