/*
 * Maps FeedType to and from a plain string. Encoding writes the constant's name in lowercase;
 * decoding uppercases the text and looks up the constant by name.
 */
package serialization2

import com.zenrorio.showcase.constant.FeedType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FeedTypeSerializer : KSerializer<FeedType> {

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(FeedType::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: FeedType) {
        encodeValue(encoder, value)
    }

    override fun deserialize(decoder: Decoder): FeedType {
        return try {
            FeedType.valueOf(decoder.decodeString().uppercase(Locale.ROOT))
        } catch (e: IllegalArgumentException) {
            FeedType.NONE
        }
    }

    private fun encodeValue(encoder: Encoder, value: FeedType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
