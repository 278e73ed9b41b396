/*
 * Reads and writes ItemType as a lower-case string, upper-casing decoded text to match enum
 * constant names.
 */
package com.zenrorio.service.model

import java.util.Locale
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class ItemTypeSerializer : KSerializer<ItemType> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(NAME, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): ItemType {
        // There is no fallback here: an unknown name makes valueOf throw, and decoding fails. The
        // case conversion uses the device's default locale, so locale rules such as Turkish dotted
        // and dotless i apply.
        return ItemType.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }

    override fun serialize(encoder: Encoder, value: ItemType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    companion object {
        const val NAME = "item-type"
    }
}
