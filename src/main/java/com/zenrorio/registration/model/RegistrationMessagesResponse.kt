/*
 * Converts a RegistrationMessagesResponse to and from a structure with one required element,
 * "messages". The element holds a list of RegistrationMessage values, each encoded through
 * RegistrationMessage's serializer. A single list serializer stored in the companion is read by
 * write, deserialize and childSerializers, so encoding, decoding and the descriptor's child all
 * agree. Decoding either takes the element in order or loops on decodeElementIndex, and sets bit 0
 * of a mask when the list arrives. If the bit is still clear after the structure is closed, a
 * missing-field error is thrown.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenrorio.registration.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

public data class RegistrationMessagesResponse(public val messages: List<RegistrationMessage>) {
  public companion object {
    /**
     * Built once when the companion initialises and kept star-typed; callers cast index 0 back to
     * the list serializer.
     */
    private val messagesSerializers: Array<KSerializer<*>> = arrayOf(ArrayListSerializer(RegistrationMessage.Serializer.instance
    ))

    @Suppress("UNCHECKED_CAST")
    public fun write(self: RegistrationMessagesResponse, output: CompositeEncoder,
        serialDesc: SerialDescriptor): Unit {
      val serializers = messagesSerializers
      // messages is a non-null list, so it is written without any default or null check.
      output.encodeSerializableElement(serialDesc, 0,
          serializers[0] as KSerializer<List<RegistrationMessage>>, self.messages)
    }

    public fun serializer(): KSerializer<RegistrationMessagesResponse> = Serializer.instance
  }

  public class Serializer private constructor() : GeneratedSerializer<RegistrationMessagesResponse> {
    public override fun serialize(encoder: Encoder, value: RegistrationMessagesResponse): Unit {
      val output = encoder.beginStructure(descriptor)
      write(value, output, descriptor)
      output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): RegistrationMessagesResponse {
      val input = decoder.beginStructure(descriptor)
      val serializers = RegistrationMessagesResponse.Companion.messagesSerializers
      var seen = 0
      var messages: List<RegistrationMessage>? = null
      if (input.decodeSequentially()) {
        seen = 1
        // No previous value exists on the sequential path, so null is passed.
        messages = input.decodeSerializableElement(descriptor, 0, serializers[0], null) as
            List<RegistrationMessage>
      } else {
        var flag = true
        while (flag) {
          val index = input.decodeElementIndex(descriptor)
          when (index) {
            0 -> {
              seen = seen or 1
              // If "messages" appears again, the list decoded so far is passed as the previous
              // value.
              messages = input.decodeSerializableElement(descriptor, 0, serializers[0], messages) as
                  List<RegistrationMessage>
            }
            CompositeDecoder.DECODE_DONE -> flag = false
            else -> throw UnknownFieldException(index)
          }
        }
      }
      input.endStructure(descriptor)
      if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
      // The !! holds because the mask check above has passed, and a decoded null would already
      // have failed the cast.
      return RegistrationMessagesResponse(messages = messages!!)
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(RegistrationMessagesResponse.Companion.messagesSerializers[0])

    public override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrorio.registration.model.RegistrationMessagesResponse",
        this, 1).apply {
      // false marks "messages" as required; there is no constructor default to fall back on.
      addElement("messages", false)
    }

    public companion object {
      public val instance: Serializer = Serializer()
    }
  }
}
