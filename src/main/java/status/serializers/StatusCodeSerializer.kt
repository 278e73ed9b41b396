/*
 * Converts StatusCode to and from a plain string. When decoding, the text is uppercased and
 * matched to an enum constant by name; when encoding, the constant's name is written in lowercase.
 */
package status.serializers

import app.result.Result
import app.result.getOrDefault
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.KSerializer
import com.zenrorio.service.items.status.StatusCode
import java.util.concurrent.CancellationException

class StatusCodeSerializer : KSerializer<StatusCode> {
    /**
     * Declares a primitive string, so the code is stored as a bare JSON string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("status-code", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): StatusCode {
        val result: Result<StatusCode> = try {
            // For example, the text "foo" becomes "FOO". valueOf finds no constant with that name
            // and throws IllegalArgumentException, so the result is UNSUPPORTED.
            Result.Success(StatusCode.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }
        // Unknown values map to UNSUPPORTED, so decoding does not fail.
        return result.getOrDefault(StatusCode.UNSUPPORTED)
    }

    override fun serialize(encoder: Encoder, value: StatusCode) {
        encoder.encodeString(value.name.lowercase())
    }
}
