/*
 * Holds a feed's name, position and item count, and pairs it with a hand-written kotlinx
 * serializer. Encoding writes name, position and items-count as elements 0, 1 and 2 through
 * writeSelf, wrapped by Serializer.write. Decoding reads the three elements in order when the
 * decoder allows it, and otherwise loops over decodeElementIndex, recording each element in a bit
 * mask. When the mask shows any element absent, decoding fails with a missing-field error, and an
 * index outside 0 to 2 throws UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.service.feeds.model.feed.dto

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The with argument makes kotlinx use the nested Serializer for this class instead of generating
 * one.
 */
@Serializable(with = AttributesServicePackageFeedsImpl.Serializer::class)
data class AttributesServicePackageFeedsImpl(
    val name: String,
    val position: Int,
    @SerialName("items-count") val itemsCount: Int
) {
    companion object {

        /**
         * The element indexes 0 to 2 must follow the addElement order in the descriptor so that
         * each value is written under its matching key.
         */
        fun writeSelf(
            self: AttributesServicePackageFeedsImpl,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            output.encodeStringElement(serialDesc, 0, self.name)
            output.encodeIntElement(serialDesc, 1, self.position)
            output.encodeIntElement(serialDesc, 2, self.itemsCount)
        }
    }

    internal object Serializer : GeneratedSerializer<AttributesServicePackageFeedsImpl> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            AttributesServicePackageFeedsImpl::class.java.name,
            this,
            elementsCount = 3
        ).apply {
            addElement("name", false)
            addElement("position", false)
            // The JSON key contains a hyphen, so it differs from the property name; the descriptor
            // must use the key.
            addElement("items-count", false)
        }

        override fun serialize(encoder: Encoder, value: AttributesServicePackageFeedsImpl) {
            return write(encoder, value)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer(),
                Int.serializer(),
                Int.serializer()
            )
        }

        override fun deserialize(decoder: Decoder): AttributesServicePackageFeedsImpl {
            val input = decoder.beginStructure(descriptor)
            var name: String? = null
            // The Int locals start at 0, so only the mask records whether they were read, and a
            // real value of 0 is still accepted.
            var position: Int = 0
            var itemsCount: Int = 0
            // Bit mask of the elements that were read
            var seen = 0
            if (input.decodeSequentially()) {
                name = input.decodeStringElement(descriptor, 0)
                position = input.decodeIntElement(descriptor, 1)
                itemsCount = input.decodeIntElement(descriptor, 2)
                // 7 sets bits 0 to 2, marking all three elements as read in sequential mode.
                seen = 7
            } else {
                var done = false
                while (!done) {
                    // Each index ORs in its own bit (name 1, position 2, items-count 4), and a
                    // repeated key simply overwrites the previous value.
                    when (val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            name = input.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            position = input.decodeIntElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            itemsCount = input.decodeIntElement(descriptor, 2)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // The object is closed before the mask is checked, so the decoder has consumed it
            // whatever the result.
            input.endStructure(descriptor)
            // All three elements are required
            if ((seen and 7) != 7) {
                // For example, seen 5 (name and items-count) leaves bit 2 clear, and position is
                // reported as missing.
                throwMissingFieldException(seen, 7, descriptor)
            }
            // name is non-null here because bit 1 can only be set by assigning it.
            return AttributesServicePackageFeedsImpl(name!!, position, itemsCount)
        }

        fun write(encoder: Encoder, value: AttributesServicePackageFeedsImpl) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
