/*
 * Maps TvodAction to and from a plain string. Decoding upper-cases the text to find the constant,
 * and encoding writes the lower-cased name, so "avod" and AVOD round-trip.
 */
package com.zenrorio.vod.actions.model.actionsv2

import java.util.Locale

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class TvodActionSerializer : KSerializer<TvodAction> {

    /**
     * A new string-kind descriptor, named after this class, is built on each read.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(TvodActionSerializer::class.java.simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): TvodAction {
        // valueOf throws IllegalArgumentException for text that matches no constant, which fails
        // the whole decode.
        return TvodAction.valueOf(decoder.decodeString().uppercase(Locale.getDefault()))
    }

    override fun serialize(encoder: Encoder, value: TvodAction) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }
}
