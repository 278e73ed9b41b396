/*
 * Converts ItemType values to and from JSON strings. Writing lower-cases the constant's name, and
 * reading upper-cases the text before looking the constant up by name. Both conversions use the
 * device's default locale.
 */
package items

import com.zenrorio.service.model.ItemType
import java.util.Locale
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class ItemTypeSerializer : KSerializer<ItemType> {
    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(TYPE_NAME, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: ItemType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    override fun deserialize(decoder: Decoder): ItemType {
        val string = decoder.decodeString().uppercase(Locale.getDefault())
        // If the text names no constant after upper-casing, valueOf throws, so decoding fails
        // instead of falling back to a default.
        return ItemType.valueOf(string)
    }

    companion object {
        const val TYPE_NAME = "item-type"
    }
}
