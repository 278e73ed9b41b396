/*
 * Converts a MessagesResponse to and from a structure with one required element, "messages": a
 * list whose items go through MessageResponse's serializer. The list serializer is built once in
 * the companion and shared by write, deserialize and childSerializers, so all three describe the
 * element the same way. Encoding runs serialize, which calls write between beginStructure and
 * endStructure. Decoding reads the list in order or by index, sets bit 0 of a mask when it is
 * found, and throws if that bit stays clear.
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

public data class MessagesResponse(public val messages: List<MessageResponse>) {
  public companion object {
    /**
     * Held as KSerializer<*> in an array indexed by element position; index 0 is the list
     * serializer.
     */
    private val messagesSerializers: Array<KSerializer<*>> = arrayOf(ArrayListSerializer(MessageResponse.Serializer.instance
    ))

    @Suppress("UNCHECKED_CAST")
    public fun write(self: MessagesResponse, output: CompositeEncoder,
        serialDesc: SerialDescriptor): Unit {
      val serializers = messagesSerializers
      // The unchecked cast restores the list type lost by the star-typed array. It holds because
      // index 0 only ever stores this list serializer.
      output.encodeSerializableElement(serialDesc, 0,
          serializers[0] as KSerializer<List<MessageResponse>>, self.messages)
    }

    public fun serializer(): KSerializer<MessagesResponse> = Serializer.instance
  }

  public class Serializer private constructor() : GeneratedSerializer<MessagesResponse> {
    public override fun serialize(encoder: Encoder, value: MessagesResponse): Unit {
      val output = encoder.beginStructure(descriptor)
      write(value, output, descriptor)
      output.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    public override fun deserialize(decoder: Decoder): MessagesResponse {
      val input = decoder.beginStructure(descriptor)
      val serializers = MessagesResponse.Companion.messagesSerializers
      var seen = 0
      var messages: List<MessageResponse>? = null
      if (input.decodeSequentially()) {
        seen = 1
        messages = input.decodeSerializableElement(descriptor, 0, serializers[0], null) as
            List<MessageResponse>
      } else {
        var flag = true
        while (flag) {
          val index = input.decodeElementIndex(descriptor)
          when (index) {
            0 -> {
              seen = seen or 1
              // If "messages" appears more than once, the list already decoded is handed over as
              // the previous value.
              messages = input.decodeSerializableElement(descriptor, 0, serializers[0], messages) as
                  List<MessageResponse>
            }
            CompositeDecoder.DECODE_DONE -> flag = false
            else -> throw UnknownFieldException(index)
          }
        }
      }
      input.endStructure(descriptor)
      if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
      // messages is non-null here, because bit 0 is set only alongside an assignment whose cast to
      // a non-null List would throw on null.
      return MessagesResponse(messages = messages!!)
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(MessagesResponse.Companion.messagesSerializers[0])

    public override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrorio.registration.model.MessagesResponse",
        this, 1).apply {
      // false makes "messages" required; an empty list is still present and passes the check.
      addElement("messages", false)
    }

    public companion object {
      public val instance: Serializer = Serializer()
    }
  }
}
