/*
 * Hand-written kotlinx.serialization serializer for a promotion record made of a string id, a
 * string type and a nested AttrDTOPromotion attributes object, with all three required. Encoding
 * goes through PromotionSerializer.serialize, which opens a structure and hands it to the
 * companion write. Decoding reads the elements either in one fixed pass or by index, and records
 * each decoded element in a bit mask. Element order (0 id, 1 type, 2 attributes) is shared by the
 * descriptor, childSerializers, write and deserialize, so a change must touch all four together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DTOPromotion.PromotionSerializer::class)
class DTOPromotion(

        override val id: String,

        override val type: String,

        val attributes: AttrDTOPromotion) : SerialData() {

    /**
     * The file-level suppressions and opt-in give this object access to the internal
     * GeneratedSerializer and descriptor classes, and childSerializers lists the element
     * serializers in descriptor index order.
     */
    object PromotionSerializer : GeneratedSerializer<DTOPromotion> {

        override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.zenrorio.showcase.model.DTOPromotion", PromotionSerializer, 3) {

            init {
                // The false flag declares each element non-optional, so every key has to be
                // present in the input.
                addElement("id", false)
                addElement("type", false)
                addElement("attributes", false)
            }
        }

        override fun serialize(encoder: Encoder, value: DTOPromotion) {
            encoder.beginStructure(descriptor).run {
                write(value, this, descriptor)
                endStructure(descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): DTOPromotion {
            var id: String? = null
            var type: String? = null
            var attributes: AttrDTOPromotion? = null
            // Bit mask of decoded elements: 1 for id, 2 for type, 4 for attributes.
            var seen = 0

            decoder.beginStructure(descriptor).run {
                if (decodeSequentially()) {
                    id = decodeStringElement(descriptor, 0)
                    type = decodeStringElement(descriptor, 1)
                    attributes = decodeSerializableElement(descriptor, 2, AttrDTOPromotion.serializer())
                    // Sequential mode reads every element in index order, so all three bits are
                    // set at once.
                    seen = 7
                } else while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        - 1 -> break
                        0 -> {
                            id = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            type = decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            // The earlier attributes value is passed as the previous value for the
                            // case where the key appears more than once.
                            attributes = decodeSerializableElement(descriptor, 2, AttrDTOPromotion.serializer(), attributes)
                            seen = seen or 4
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)
            }

            // All three elements are required
            if ((seen and 7) != 7) {
                // Example: input with id and attributes but no type gives seen = 1 or 4 = 5, and 5
                // and 7 = 5, so this throws and reports type as missing.
                throwMissingFieldException(seen, 7, descriptor)
            }
            // The non-null assertions hold because the mask check above guarantees that each
            // variable was assigned.
            return DTOPromotion(id!!, type!!, attributes!!)
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                    String.serializer(),
                    String.serializer(),
                    AttrDTOPromotion.serializer()
            )
        }
    }

    companion object {


        /**
         * Expects output to be a structure its caller has already begun and will end, and writes
         * each element at the index the descriptor declares.
         */
        fun write(self: DTOPromotion, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.type)
            output.encodeSerializableElement(serialDesc, 2, AttrDTOPromotion.serializer(), self.attributes)
        }
    }
}
