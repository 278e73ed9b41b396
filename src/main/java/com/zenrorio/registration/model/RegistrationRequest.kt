/*
 * Converts a RegistrationRequest to and from a four-element structure: a required "phone" string
 * and three nullable strings keyed "operation_system", "id" and "confirm_code". Encoding always
 * writes phone, and skips each optional element when it is null unless the format asks for
 * defaults. Decoding records each element it meets as a bit (1, 2, 4, 8) in a mask and demands
 * only bit 1. Element indices 0 to 3 must line up across write, deserialize, childSerializers and
 * the descriptor.
 */
@file:OptIn(InternalSerializationApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zenrorio.registration.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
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

/**
 * The three null defaults are what absent optional elements become after decoding.
 */
public data class RegistrationRequest(
  public val phone: String,
  @SerialName(value = "operation_system")
  public val operationSystem: String? = null,
  public val id: String? = null,
  @SerialName(value = "confirm_code")
  public val confirmCode: String? = null
) {
  public companion object {
    public fun write(self: RegistrationRequest, output: CompositeEncoder,
        serialDesc: SerialDescriptor): Unit {
      // phone has no default and cannot be null, so it is written with the plain string encoder
      // every time.
      output.encodeStringElement(serialDesc, 0, self.phone)
      // Example: with operationSystem = null under a format that does not encode defaults, both
      // tests are false and the key is omitted. A non-null value is always written, and the next
      // two lines apply the same rule.
      output.run {if (shouldEncodeElementDefault(serialDesc, 1) || self.operationSystem != null) encodeNullableSerializableElement(serialDesc, 1, StringSerializer, self.operationSystem) }
      output.run {if (shouldEncodeElementDefault(serialDesc, 2) || self.id != null) encodeNullableSerializableElement(serialDesc, 2, StringSerializer, self.id) }
      output.run {if (shouldEncodeElementDefault(serialDesc, 3) || self.confirmCode != null) encodeNullableSerializableElement(serialDesc, 3, StringSerializer, self.confirmCode) }
    }

    public fun serializer(): KSerializer<RegistrationRequest> = Serializer.instance
  }

  public class Serializer private constructor() : GeneratedSerializer<RegistrationRequest> {
    public override fun serialize(encoder: Encoder, value: RegistrationRequest): Unit {
      val output = encoder.beginStructure(descriptor)
      write(value, output, descriptor)
      output.endStructure(descriptor)
    }

    public override fun deserialize(decoder: Decoder): RegistrationRequest {
      val input = decoder.beginStructure(descriptor)
      var seen = 0
      var phone: String? = null
      var operationSystem: String? = null
      var id: String? = null
      var confirmCode: String? = null
      if (input.decodeSequentially()) {
        // 15 is 1 | 2 | 4 | 8, marking every element present at once, since sequential input
        // carries all four.
        seen = 15
        phone = input.decodeStringElement(descriptor, 0)
        operationSystem = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, operationSystem)
        id = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, id)
        confirmCode = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, confirmCode)
      } else {
        var flag = true
        while (flag) {
          // Example: input with only phone and confirm_code yields seen = 1 | 8 = 9. That passes
          // the check and leaves operationSystem and id null.
          val index = input.decodeElementIndex(descriptor)
          when (index) {
            0 -> {
              seen = seen or 1
              phone = input.decodeStringElement(descriptor, 0)
            }
            1 -> {
              seen = seen or 2
              operationSystem = input.decodeNullableSerializableElement(descriptor, 1, StringSerializer, operationSystem)
            }
            2 -> {
              seen = seen or 4
              id = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, id)
            }
            3 -> {
              seen = seen or 8
              confirmCode = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, confirmCode)
            }
            CompositeDecoder.DECODE_DONE -> flag = false
            else -> throw UnknownFieldException(index)
          }
        }
      }
      input.endStructure(descriptor)
      // only "phone" is required; the other fields default to null
      if ((seen and 1) != 1) throwMissingFieldException(seen, 1, descriptor)
      // phone is non-null here, since bit 1 is set only after decodeStringElement assigns it.
      return RegistrationRequest(phone = phone!!, operationSystem = operationSystem, id = id, confirmCode = confirmCode)
    }

    /**
     * The order follows element indices: a plain string for phone and a nullable string for each
     * of the other three.
     */
    public override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
        StringSerializer, StringSerializer.nullable, StringSerializer.nullable,
        StringSerializer.nullable)

    public override fun typeParametersSerializers(): Array<KSerializer<*>> =
        super.typeParametersSerializers()

    public override val descriptor: SerialDescriptor =
        PluginGeneratedSerialDescriptor("com.zenrorio.registration.model.RegistrationRequest",
        this, 4).apply {
      addElement("phone", false)
      // true marks the element optional. These serial names, not the property names, are the keys
      // a format reads and writes.
      addElement("operation_system", true)
      addElement("id", true)
      addElement("confirm_code", true)
    }

    public companion object {
      public val instance: Serializer = Serializer()
    }
  }
}
