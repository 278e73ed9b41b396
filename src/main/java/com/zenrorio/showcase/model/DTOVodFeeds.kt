/*
 * Hand-written kotlinx.serialization serializer for a VOD feed record made of a string id, a
 * string type, an AttrVodFeed attributes object and a nullable RelationVodFeed relationships
 * object. serialize opens a structure and delegates to the companion write. deserialize decodes
 * either sequentially or by element index, and tracks the decoded elements in a four-bit mask. All
 * four elements are declared non-optional, so the relationships key has to appear even though its
 * value may be null. Indices 0 to 3 must line up across the descriptor, childSerializers, write
 * and deserialize.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.showcase.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.vod.model.attributes.AttrVodFeed
import com.zenrorio.vod.model.relation.RelationVodFeed
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

@Serializable(with = DTOVodFeeds.VodFeedsSerializer::class)
data class DTOVodFeeds(

        override val id: String,

        override val type: String,

        val attributes: AttrVodFeed,

        val relationships: RelationVodFeed?): SerialData() {

   object VodFeedsSerializer : GeneratedSerializer<DTOVodFeeds> {

        override val descriptor: SerialDescriptor = object : PluginGeneratedSerialDescriptor("com.zenrorio.showcase.model.DTOVodFeeds", VodFeedsSerializer, 4) {

            init {
                addElement("id", false)
                addElement("type", false)
                addElement("attributes", false)
                // Because this element is non-optional, a missing relationships key leaves bit 8
                // unset and decoding fails, whereas an explicit null value sets the bit.
                addElement("relationships", false)
            }
        }

        /**
         * The expression body yields Unit from the inner run, once endStructure has closed the
         * structure that write filled.
         */
        override fun serialize(encoder: Encoder, value: DTOVodFeeds) = encoder.run {
            beginStructure(descriptor).run {
                write(value, this, descriptor)
                endStructure(descriptor)
            }
        }

        override fun deserialize(decoder: Decoder): DTOVodFeeds {
            var id: String? = null
            var type: String? = null
            var attributes: AttrVodFeed? = null
            var relationships: RelationVodFeed? = null
            // Mask bits: 1 for id, 2 for type, 4 for attributes, 8 for relationships, and 15 means
            // all four were read.
            var seen = 0
            decoder.beginStructure(descriptor).run {
                if (decodeSequentially()) {
                    id = decodeStringElement(descriptor, 0)
                    type = decodeStringElement(descriptor, 1)
                    attributes = decodeSerializableElement(descriptor, 2, AttrVodFeed.serializer())
                    // The nullable element decode accepts a null value here and leaves
                    // relationships as null.
                    relationships = decodeNullableSerializableElement(descriptor, 3, RelationVodFeed.serializer())
                    seen = 15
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
                            attributes = decodeSerializableElement(descriptor, 2, AttrVodFeed.serializer(), attributes)
                            seen = seen or 4
                        }
                        3 -> {
                            // The previous relationships value is passed along in case the key
                            // repeats.
                            relationships = decodeNullableSerializableElement(descriptor, 3, RelationVodFeed.serializer(), relationships)
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(index)
                    }
                }
                endStructure(descriptor)
            }
            // All four elements are required, relationships may be null
            if ((seen and 15) != 15) {
                // Example: input with id, type and attributes but no relationships key gives seen
                // = 7, and 7 and 15 = 7, so this throws and reports relationships as missing.
                throwMissingFieldException(seen, 15, descriptor)
            }
            // relationships is passed without an assertion because null is a legal value once bit
            // 8 is set.
            return DTOVodFeeds(id!!, type!!, attributes!!, relationships)
        }

        /**
         * The relation serializer is wrapped with nullable to match the nullable element calls
         * used for index 3.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
                String.serializer(),
                String.serializer(),
                AttrVodFeed.serializer(),
                RelationVodFeed.serializer().nullable)
    }
    companion object {

        /**
         * Encodes the four elements in index order, and the nullable element call at index 3
         * accepts a null relationships value.
         */
        fun write(self: DTOVodFeeds, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.type)
            output.encodeSerializableElement(serialDesc, 2, AttrVodFeed.serializer(), self.attributes)
            output.encodeNullableSerializableElement(serialDesc, 3, RelationVodFeed.serializer(), self.relationships)
        }
    }
}
