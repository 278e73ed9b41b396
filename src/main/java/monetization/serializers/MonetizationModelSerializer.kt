/*
 * Converts MonetizationModel values to and from lower-case JSON strings, using the device's
 * default locale for both case conversions.
 */
package monetization.serializers

import com.zenrorio.vod.monetization.MonetizationModel
import java.util.Locale
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MonetizationModelSerializer : KSerializer<MonetizationModel> {

    @OptIn(ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(MonetizationModel::class.java.simpleName, PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: MonetizationModel) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    override fun deserialize(decoder: Decoder): MonetizationModel {
        // Unlike the label serializer, there is no fallback here: text that names no constant
        // after upper-casing makes valueOf throw out of deserialize.
        return MonetizationModel.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }
}
