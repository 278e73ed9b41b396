/*
 * Decodes JSON order messages into SendOrder subtypes chosen by their messageType field, falling
 * back to a fresh UnknownSendOrder. Encoding handles known subtypes by their runtime type.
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

class SendOrderSerializer : KSerializer<SendOrder> {
    /**
     * The descriptor is rebuilt on every access.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(SendOrder::class.java.simpleName, PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): SendOrder {
        // Only JSON decoders are accepted; other formats throw SerializationException.
        val input = decoder as? JsonDecoder
            ?: throw SerializationException("Expected JsonInput for ${decoder::class}")

        val jsonElement = input.decodeJsonElement()
        // Non-object JSON is rejected.
        val jsonObject = (jsonElement as? JsonObject)
            ?: throw SerializationException("Expected JsonObject for ${jsonElement::class}")

        // A missing messageType throws NoSuchElementException; for example "sendOrder" maps to
        // AppSendOrder and "sendGoogleOrder" maps to GoogleSendOrder.
        return when (jsonObject.getValue("messageType").jsonPrimitive.content) {
            "sendGoogleOrder" -> {
                // Re-parses the object's text with the decoder's Json instance and the chosen
                // subtype serializer.
                input.json.decodeFromString(
                    SendOrder.GoogleSendOrder.serializer(),
                    jsonObject.toString()
                )
            }
            "sendGoogleRestorePurchases" -> {
                input.json.decodeFromString(
                    SendOrder.GoogleRestorePurchases.serializer(),
                    jsonObject.toString()
                )
            }
            "sendOrder" -> {
                input.json.decodeFromString(
                    SendOrder.AppSendOrder.serializer(),
                    jsonObject.toString()
                )
            }
            else -> {
                // Unmatched types produce a new UnknownSendOrder instance rather than an error;
                // encoding one later throws.
                SendOrder.UnknownSendOrder()
            }
        }
    }
    override fun serialize(encoder: Encoder, value: SendOrder) = encoder.encode(value)
    /**
     * No messageType is added here, so decoding this output again requires the subtype to carry
     * that field.
     */
    private fun Encoder.encode(value: SendOrder) {
        when (value) {
            is SendOrder.AppSendOrder -> encodeSerializableValue(SendOrder.AppSendOrder.serializer(), value)
            is SendOrder.GoogleSendOrder -> encodeSerializableValue(SendOrder.GoogleSendOrder.serializer(), value)
            is SendOrder.GoogleRestorePurchases -> encodeSerializableValue(SendOrder.GoogleRestorePurchases.serializer(), value)
            is SendOrder.UnknownSendOrder -> throw SerializationException("Can't serialize $value")
        }
    }
}
