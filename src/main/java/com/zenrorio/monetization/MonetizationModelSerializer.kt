/*
 * Converts MonetizationModel to and from a lowercase string holding the enum name, using the
 * device's default locale for both case conversions.
 */
package com.zenrorio.monetization

import com.zenrorio.vod.monetization.MonetizationModel

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MonetizationModelSerializer : KSerializer<MonetizationModel> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("MonetizationModel", PrimitiveKind.STRING)
    /**
     * Nothing is caught here, so an unmatched name makes valueOf throw IllegalArgumentException,
     * which aborts decoding of the enclosing payload.
     */
    override fun deserialize(decoder: Decoder): MonetizationModel =
        MonetizationModel.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))

    override fun serialize(encoder: Encoder, value: MonetizationModel) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
