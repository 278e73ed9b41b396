/*
 * Serializes RecommendationType as a lower-case string and reads it back case-insensitively. Text
 * that names no constant falls back to RecommendationType.NONE.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.showcase.constant.RecommendationType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationTypeSerializer : KSerializer<RecommendationType> {
    override val descriptor = PrimitiveSerialDescriptor(
        "RecommendationType",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: RecommendationType) {
        // Writes the lower-cased toString() rather than name, while deserialize matches against
        // the constant names.
        encoder.encodeString(value.toString().lowercase())
    }

    override fun deserialize(decoder: Decoder): RecommendationType {
        return try {
            // Only IllegalArgumentException from an unmatched name becomes NONE; other decoder
            // errors propagate.
            enumValueOf(decoder.decodeString().uppercase())
        } catch (_: IllegalArgumentException) {
            RecommendationType.NONE
        }
    }
}
