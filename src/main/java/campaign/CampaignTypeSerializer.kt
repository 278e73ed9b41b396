/*
 * Converts CampaignType to and from a lowercase string and parses input case-insensitively, so bad
 * input never fails decoding.
 */
package campaign

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.result.Result
import app.result.getOrDefault
import com.zenrorio.pay.subscription.type.CampaignType
import java.util.Locale
import java.util.concurrent.CancellationException

internal class CampaignTypeSerializer : KSerializer<CampaignType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): CampaignType {
        val result: Result<CampaignType> = try {
            // Upper-casing with Locale.ROOT keeps case rules locale-independent, so "abc" and
            // "Abc" both resolve to a constant named ABC; an unmatched name makes valueOf throw.
            Result.Success(CampaignType.valueOf(decoder.decodeString().uppercase(Locale.ROOT)))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // A failed lookup yields NONE instead of an exception.
        return result.getOrDefault(CampaignType.NONE)
    }

    override fun serialize(encoder: Encoder, value: CampaignType) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
