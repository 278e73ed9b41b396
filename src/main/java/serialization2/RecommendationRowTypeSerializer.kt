/*
 * Maps RecommendationRowType to and from a string under the descriptor name type. Encoding
 * lowercases the name; decoding uppercases the text before lookup. The decoded outcome is wrapped
 * in a Result, and getOrDefault is handed UNKNOWN as the fallback.
 */
package serialization2

import app.result.Result
import app.result.getOrDefault
import com.zenrorio.showcase.constant.RecommendationRowType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationRowTypeSerializer : KSerializer<RecommendationRowType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RecommendationRowType) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): RecommendationRowType {
        val result: Result<RecommendationRowType> = try {
            Result.Success(RecommendationRowType.valueOf(decoder.decodeString().uppercase(Locale.ROOT)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(RecommendationRowType.UNKNOWN)
    }

    private fun encodeValue(encoder: Encoder, value: RecommendationRowType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
