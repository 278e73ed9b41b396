/*
 * Maps a RegistrationMessage to and from a one-element structure whose only element, "message", is
 * a string that may be null. serialize wraps the companion's write between beginStructure and
 * endStructure. deserialize reads element 0 either sequentially or through decodeElementIndex, and
 * records it in a bitmask that must be set before the object is created.
 * RegistrationMessagesResponse reuses this serializer's instance for each list item, so a change
 * to the element layout also changes that list's items.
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

public data class RegistrationMessage(public val message: String?) {
  public companion object {
    public fun write(self: RegistrationMessage, output: CompositeEncoder,
        serialDesc: SerialDescriptor): Unit {
      // Writes element 0 unconditionally, so a null message appears as an explicit null rather
      // than being left out.
      output.encodeNullableSerializableElement(serialDesc, 0, StringSerializer, self.message)
    }

    public fun serializer(): KSerializer<RegistrationMessage> = Serializer.instance
  }

  public class Serializer private constructor() : GeneratedSerializer<RegistrationMessage> {
    public override fun serialize(encoder: Encoder, value: RegistrationMessage): Unit {
      val output = encoder.beginStructure(descriptor)
      write(value, output, descriptor)
      output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): RegistrationMessage {
      val input = decoder.beginStructure(descriptor)
      var seen = 0
      var message: String? = null
      if (input.decodeSequentially()) {
        // With sequential decoding the single element is always present, so seen is set to 1
        // before it is read.
        seen = 1
        message = input.decodeNullableSerializableElement(descriptor, 0, StringSerializer, null)
      } else {
        var flag = true
        while (flag) {
          // Any index other than 0 or DECODE_DONE falls to the else branch and throws
          // UnknownFieldException; only DECODE_DONE ends the loop.
          val index = input.decodeElementIndex(descriptor)
          when (index) {
            0 -> {
              seen = seen or 1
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
      return RegistrationMessage(message = message)
    }

    /**
     * Element serializers are listed in index order, and the nullable one matches the String?
     * property.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer.nullable)

    public override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    public override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.zenrorio.registration.model.RegistrationMessage",
        this, 1).apply {
      addElement("message", false)
    }

    public companion object {
      /**
       * This is the sole instance, built with the companion; serializer() returns it and the list
       * serializer in RegistrationMessagesResponse wraps it.
       */
      public val instance: Serializer = Serializer()
    }
  }
}
