/*
 * Maps VodType constants to and from lowercase strings for kotlinx.serialization, so encoding and
 * decoding are case-insensitive inverses of each other.
 */
package com.zenrorio.vod.serializer

import com.zenrorio.vod.model.VodType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class VodTypeSerializer : KSerializer<VodType> {

    /**
     * For example, "abc" is looked up as ABC; an unmatched name makes valueOf throw
     * IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): VodType = VodType.valueOf(decoder.decodeString().uppercase(Locale.ROOT))

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("VodTypeSerializer", PrimitiveKind.STRING)

    /**
     * Locale.ROOT lowercasing keeps output the same on every device locale.
     */
    override fun serialize(encoder: Encoder, value: VodType) {
        encoder.encodeString(value.name.lowercase(Locale.ROOT))
    }
}
