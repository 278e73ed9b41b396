/*
 * Converts MonetizationLabel values to and from lower-case JSON strings using the root locale, so
 * the result does not depend on the device language. Reading wraps the lookup in a Result and
 * turns any failure into the NONE label.
 */
package monetization.serializers

import com.zenrorio.vod.monetization.MonetizationLabel
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.result.Result
import app.result.getOrDefault

class MonetizationLabelSerializer : KSerializer<MonetizationLabel> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(MonetizationLabel::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: MonetizationLabel) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }

    override fun deserialize(decoder: Decoder): MonetizationLabel {
        // Unknown labels fall back to NONE instead of failing
        val result: Result<MonetizationLabel> = try {
            Result.Success(MonetizationLabel.valueOf(decoder.decodeString().uppercase(Locale.ROOT)))
        } catch (e: CancellationException) {
            // Cancellation is rethrown, so a cancelled coroutine still stops instead of being
            // reported as the NONE label.
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Decoder errors, such as a value that is not a string, also end here as NONE, not only
        // unknown names.
        return result.getOrDefault(MonetizationLabel.NONE)
    }
}
