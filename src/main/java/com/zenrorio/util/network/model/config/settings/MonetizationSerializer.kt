/*
 * Encodes Monetization enum constants as lowercase JSON strings and decodes them back by
 * uppercasing, so the API's wire values map onto constant names.
 */
package com.zenrorio.util.network.model.config.settings

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object MonetizationSerializer : KSerializer<Monetization> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor(
            "Monetization",
            PrimitiveKind.STRING
        )

    /**
     * Locale.ROOT keeps case conversion independent of the device locale, such as Turkish dotted
     * and dotless i.
     */
    override fun serialize(
        encoder: Encoder,
        value: Monetization
    ) =
        encoder.encodeString(
            value.name.lowercase(Locale.ROOT)
        )

    /**
     * An input such as "abc" is looked up as "ABC"; a string matching no constant makes valueOf
     * throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): Monetization = Monetization.valueOf(
        decoder.decodeString().uppercase(
            Locale.ROOT
        )
    )
}
