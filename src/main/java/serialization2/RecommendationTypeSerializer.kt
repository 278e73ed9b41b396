/*
 * Maps RecommendationType to and from a string. It encodes toString() lowercased with the root
 * locale and decodes by uppercased name.
 */
package serialization2

import com.zenrorio.showcase.constant.RecommendationType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationTypeSerializer : KSerializer<RecommendationType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(RecommendationType::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: RecommendationType) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): RecommendationType {
        return try {
            RecommendationType.valueOf(decoder.decodeString().uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            RecommendationType.NONE
        }
    }

    private fun encodeValue(encoder: Encoder, value: RecommendationType) {
        // toString() equals the constant name unless the enum overrides it, while decoding looks
        // up by name.
        encoder.encodeString(value.toString().lowercase(Locale.ROOT))
    }
}
