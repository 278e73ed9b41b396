/*
 * Converts VodItemType constants to and from lowercase strings for kotlinx.serialization, using
 * the constant's name as the encoded value.
 */
package com.zenrorio.vod.serializer

import com.zenrorio.vod.model.VodItemType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class VodItemTypeSerializer : KSerializer<VodItemType> {

    /**
     * Upper-casing with Locale.ROOT keeps the lookup independent of the device locale; a string
     * matching no constant makes valueOf throw.
     */
    override fun deserialize(decoder: Decoder): VodItemType = VodItemType.valueOf(decoder.decodeString().uppercase(Locale.ROOT))

    /**
     * A primitive STRING descriptor makes formats write the value as a bare string.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("VodTypeSerializer", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: VodItemType) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
