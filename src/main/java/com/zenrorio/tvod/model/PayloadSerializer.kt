/*
 * Picks a Payload subtype from a JSON message's messageType field, decodes the message with that
 * subtype's serializer, and falls back to Payload.Unknown. Encoding dispatches on the runtime
 * subtype and rejects Unknown.
 */
package com.zenrorio.tvod.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive

class PayloadSerializer : KSerializer<Payload> {
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(Payload::class.java.simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): Payload {
        // Works only with a JSON decoder; any other format fails here with SerializationException.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonInput for ${decoder::class}")

        val jsonElement = input.decodeJsonElement()
        // Top-level arrays or primitives are rejected, so the message must be an object.
        val jsonObject = (jsonElement as? JsonObject)
            ?: throw SerializationException("Expected JsonObject for ${jsonElement::class}")

        // getValue throws NoSuchElementException when messageType is missing, and jsonPrimitive
        // throws when it is an object or array; for example "getOrderResult" selects
        // Payload.GetOrder.
        return when (jsonObject.getValue("messageType").jsonPrimitive.content) {
            "getInAppConfirmation" -> {
                // The object is turned back into a string and parsed again through the decoder's
                // own Json instance, so that instance's configuration also applies to the subtype.
                input.json.decodeFromString(
                    Payload.GetInAppConfirmation.serializer(),
                    jsonObject.toString()
                )
            }
            "getConfirmation" -> {
                input.json.decodeFromString(
                    Payload.GetConfirmation.serializer(),
                    jsonObject.toString()
                )
            }
            "getOrderResult" -> {
                input.json.decodeFromString(
                    Payload.GetOrder.serializer(),
                    jsonObject.toString()
                )
            }
            "getInAppRestoreConfirmation" -> {
                input.json.decodeFromString(
                    Payload.GetInAppRestoreConfirmation.serializer(),
                    jsonObject.toString()
                )
            }
            else -> {
                // Unrecognized message types yield Unknown instead of failing, so callers must
                // check for it.
                Payload.Unknown
            }
        }
    }
    override fun serialize(encoder: Encoder, value: Payload) = encoder.encode(value)
    /**
     * Writes no messageType of its own, so this output decodes back only if the subtype's fields
     * include it.
     */
    private fun Encoder.encode(value: Payload) {
        when (value) {
            is Payload.GetOrder -> encodeSerializableValue(Payload.GetOrder.serializer(), value)
            is Payload.GetConfirmation -> encodeSerializableValue(Payload.GetConfirmation.serializer(), value)
            is Payload.GetInAppConfirmation -> encodeSerializableValue(Payload.GetInAppConfirmation.serializer(), value)
            is Payload.GetInAppRestoreConfirmation -> encodeSerializableValue(Payload.GetInAppRestoreConfirmation.serializer(), value)
            is Payload.Unknown -> throw SerializationException("Can't serialize $value")
        }
    }
}
