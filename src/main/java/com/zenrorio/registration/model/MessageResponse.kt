/*
 * Converts a MessageResponse to and from any kotlinx.serialization format as a structure with a
 * single element, "message", which may hold null. Encoding runs serialize, which opens the
 * structure, lets the companion's write emit element 0 and then closes it. Decoding reads element
 * 0 either in one ordered pass or by index, and marks it in a bitmask that is checked before the
 * object is built. Index 0, the nullable string serializer and the descriptor entry must stay in
 * step across all of these.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenrorio.registration.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.throwMissingFieldException

public data class MessageResponse(public val message: String?) {
  public companion object {
    /**
     * Emits only the element body, so the caller must open and close the structure around it. A
     * null message is still written as an explicit null.
     */
    public fun write(self: MessageResponse, output: CompositeEncoder,
        serialDesc: SerialDescriptor): Unit {
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.message)
    }

    public fun serializer(): KSerializer<MessageResponse> = Serializer.instance
  }

  public class Serializer private constructor() : GeneratedSerializer<MessageResponse> {
    public override fun serialize(encoder: Encoder, value: MessageResponse): Unit {
      val output = encoder.beginStructure(descriptor)
      write(value, output, descriptor)
      output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): MessageResponse {
      val input = decoder.beginStructure(descriptor)
      var seen = 0
      var message: String? = null
      // Formats that promise every element in declared order take this branch, so the field counts
      // as seen without asking for indices.
      if (input.decodeSequentially()) {
        seen = 1
        message = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
      } else {
        var flag = true
        while (flag) {
          val index = input.decodeElementIndex(descriptor)
          when (index) {
            0 -> {
              seen = seen or 1
              // A repeated "message" key overwrites the earlier value, which is passed in as the
              // previous one.
              message = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, message)
            }
            CompositeDecoder.DECODE_DONE -> flag = false
            else -> throw UnknownFieldException(index)
          }
        }
      }
      input.endStructure(descriptor)
      // "message" is required even though its value may be null
      if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
      return MessageResponse(message = message)
    }

    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable)

    public override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrorio.registration.model.MessageResponse",
        this, 1).apply {
      // false marks the element as not optional, which matches the seen-mask check in deserialize.
      addElement("message", false)
    }

    public companion object {
      public val instance: Serializer = Serializer()
    }
  }
}
