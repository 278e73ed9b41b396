/*
 * Holds a single service-package relationship and pairs it with a hand-written kotlinx serializer.
 * writeSelf encodes the relationship as element 0 using RelationShipData's serializer, and
 * Serializer.write wraps that in a structure. Decoding reads element 0 directly when the decoder
 * allows sequential access, and otherwise loops over element indexes until DECODE_DONE. A one-bit
 * mask records whether the element appeared; without it a missing-field error is thrown, and any
 * other index throws UnknownFieldException.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.service.feeds.model.feed.dto

import com.zenrorio.common.serialization.relation.RelationShipData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * The with argument routes kotlinx to the nested Serializer instead of a generated one.
 */
@Serializable(with = RelationshipsServicePackageFeedsImpl.Serializer::class)
data class RelationshipsServicePackageFeedsImpl(
    @SerialName("service-package") val servicePackage: RelationShipData
) {
    companion object {

        fun writeSelf(
            self: RelationshipsServicePackageFeedsImpl,
            output: CompositeEncoder,
            serialDesc: SerialDescriptor
        ) {
            output.encodeSerializableElement(
                serialDesc, 0, RelationShipData.serializer(),
                self.servicePackage
            )
        }
    }

    internal object Serializer : GeneratedSerializer<RelationshipsServicePackageFeedsImpl> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            RelationshipsServicePackageFeedsImpl::class.java.name,
            this,
            elementsCount = 1
        ).apply {
            // The key is the hyphenated JSON name and is marked as not optional.
            addElement("service-package", false)
        }

        override fun serialize(encoder: Encoder, value: RelationshipsServicePackageFeedsImpl) {
            return write(encoder, value)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(RelationShipData.serializer())
        }

        override fun deserialize(decoder: Decoder): RelationshipsServicePackageFeedsImpl {
            val input = decoder.beginStructure(descriptor)
            var servicePackage: RelationShipData? = null
            // Bit mask of the elements that were read
            var seen = 0
            if (input.decodeSequentially()) {
                // No earlier value exists in sequential mode, so null is passed as the old value.
                servicePackage = input.decodeSerializableElement(
                    descriptor, 0,
                    RelationShipData.serializer(), null
                )
                seen = 1
            } else {
                var done = false
                while (!done) {
                    when (val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            // If the key repeats, the earlier decoded value is passed as the old
                            // value, and the last occurrence is kept.
                            servicePackage = input.decodeSerializableElement(
                                descriptor, 0,
                                RelationShipData.serializer(), servicePackage
                            )
                            // Plain assignment is enough because element 0 is the only bit in the
                            // mask.
                            seen = 1
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // The structure is closed before the required-field check runs.
            input.endStructure(descriptor)
            // The single element is required
            if ((seen and 1) != 1) {
                // With seen 0 the relationship never appeared, and the descriptor's
                // service-package name is reported as missing.
                throwMissingFieldException(seen, 1, descriptor)
            }
            // The assertion holds after the check, since bit 0 is only set where servicePackage is
            // assigned.
            return RelationshipsServicePackageFeedsImpl(servicePackage!!)
        }

        fun write(encoder: Encoder, value: RelationshipsServicePackageFeedsImpl) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
