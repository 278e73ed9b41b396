/*
 * Serializes FeedType as a plain string. The constant name is written in lower case and read back
 * case-insensitively, and text that matches no constant becomes FeedType.NONE.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.showcase.constant.FeedType
import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FeedTypeSerializer : KSerializer<FeedType> {
    override val descriptor = PrimitiveSerialDescriptor(
        "FeedType",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: FeedType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    override fun deserialize(decoder: Decoder): FeedType {
        return try {
            // Only the IllegalArgumentException that enumValueOf throws for an unmatched name is
            // mapped to NONE; other decoder errors propagate to the caller.
            enumValueOf(decoder.decodeString().uppercase())
        } catch (_: IllegalArgumentException) {
            FeedType.NONE
        }
    }
}
