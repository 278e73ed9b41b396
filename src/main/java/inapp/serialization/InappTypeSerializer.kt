/*
 * Maps InappType to and from a bare string for kotlinx.serialization, using a primitive STRING
 * descriptor. serialize writes the constant name in lower case, and deserialize upper-cases the
 * incoming text before looking it up with valueOf, so matching ignores case.
 */
package inapp.serialization

import app.result.Result
import app.result.getOrDefault
import com.zenrorio.service.model.innapptype.InappType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.concurrent.CancellationException

class InappTypeSerializer : KSerializer<InappType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("inapp-type", PrimitiveKind.STRING)

    // Values that do not match any InappType fall back to UNSUPPORTED
    override fun deserialize(decoder: Decoder): InappType {
        val result: Result<InappType> = try {
            // valueOf throws IllegalArgumentException when no constant matches; for example "abc"
            // becomes "ABC", matches nothing and ends as UNSUPPORTED below.
            Result.Success(InappType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        return result.getOrDefault(InappType.UNSUPPORTED)
    }

	override fun serialize(encoder: Encoder, value: InappType) {
        encoder.encodeString(value.name.lowercase())
    }
}
