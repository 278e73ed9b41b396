/*
 * Wraps one search result decoded from JSON, delegating the AttrSearchItem and RelationSearchItem
 * interfaces to its nested attribute and relationship objects. The time properties are computed on
 * every read by parsing UTC timestamp strings with a literal trailing Z. The nested Serializer
 * writes the four elements in index order 0 to 3 through writeSelf. It reads them back either in
 * that order or by index, marks each one in a bit mask, and rejects input that lacks any of them.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package com.zenrorio.search.model

import com.zenrorio.common.serialization.SerialData
import com.zenrorio.search.constant.SearchResultFeedType
import com.zenrorio.vod.model.VodType
import com.zenrorio.vod.monetization.MonetizationLabel
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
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
 * Wire model of one search result. The JSON keys id and type map to itemId and resourceType, and every
 * other property reads through to attributes or relationships.
 */
class SearchItemImpl internal constructor(
    @SerialName("id") private val itemId: String,
    @SerialName("type") private val resourceType: String,
    private val attributes: AttrSearchItemImpl,
    private val relationships: RelationSearchItemImpl
) : SerialData(), SearchItem, AttrSearchItem by attributes, RelationSearchItem by relationships {

    /**
     * Returns 0 for a null or empty string and for any string that fails to parse, so callers
     * cannot tell an absent value from a malformed one; for example "soon" logs a stack trace and
     * yields 0.
     */
    private fun parseTimeMillis(timeString: String?): Long {
        if (timeString.isNullOrEmpty()) return 0L
        return try {
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads.
            val formattedTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
                .also {
                    // The pattern matches Z only as literal text, so the zone must be set to UTC
                    // here; otherwise the string would be read as local device time.
                    it.timeZone = TimeZone.getTimeZone("UTC")
                }.parse(timeString)
            // Date.time is milliseconds since the epoch; a null result from parse also maps to 0.
            formattedTime?.time ?: 0L
        } catch (e: ParseException) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * Unlike parseTimeMillis, a malformed string yields null rather than 0.
     */
    private fun parseNullableTime(timeSting: String) = try {
        // SimpleDateFormat.parse(String) may stop before the end of the text, so characters after
        // the seconds field do not cause a failure; only an unparsable prefix reaches the catch.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault())
            .also {
                it.timeZone = TimeZone.getTimeZone("UTC")
            }.parse(timeSting)?.time
    } catch (e: ParseException) {
        null
    }

    /**
     * Prefers the expire string and falls back to endTime when that string is null, empty or
     * malformed; if the end string is also absent, the result is -1.
     */
    override val catchupExpireTime: Long
        get() {
            val parsedTime = parseTimeMillis(attributes.expireTimeString)
            return if (parsedTime == 0L) endTime else parsedTime
        }

    /**
     * -1 marks an absent or malformed end string.
     */
    override val endTime: Long
        get() = attributes.endTimeString?.let { parseNullableTime(it) } ?: -1L

    override val id: String
        get() = itemId

    /**
     * -1 marks an absent or malformed start string.
     */
    override val startTime: Long
        get() = attributes.startTimeString?.let { parseNullableTime(it) } ?: -1L

    override val type: String
        get() = resourceType

    /**
     * serializer() exposes the hand-written Serializer, and writeSelf holds the element writes
     * that Serializer.write wraps in a structure.
     */
    companion object {
        fun serializer(): KSerializer<SearchItemImpl> = Serializer

        /**
         * Each index must match the position of the same name in the descriptor's addElement
         * calls; a mismatch would emit a value under the wrong key.
         */
        fun writeSelf(self: SearchItemImpl, output: CompositeEncoder, serialDesc: SerialDescriptor) {
            output.encodeStringElement(serialDesc, 0, self.id)
            output.encodeStringElement(serialDesc, 1, self.type)
            output.encodeSerializableElement(
                serialDesc, 2, AttrSearchItemImpl.AttrSearchItemImplSerializer,
                self.attributes
            )
            output.encodeSerializableElement(
                serialDesc, 3,
                RelationSearchItemImpl.serializer(), self.relationships
            )
        }
    }

    /**
     * Serializer is declared by hand in the style of a plugin-generated serializer, which is why
     * the file suppresses visibility errors and opts into the internal API.
     */
    internal object Serializer : GeneratedSerializer<SearchItemImpl> {
        /**
         * The serial name is the JVM class name. All four elements are added with optional set to
         * false, and their names are the JSON keys.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor(
            SearchItemImpl::class.java.name,
            this,
            elementsCount = 4
        ).apply {
            addElement("id", false)
            addElement("type", false)
            addElement("attributes", false)
            addElement("relationships", false)
        }

        override fun serialize(encoder: Encoder, value: SearchItemImpl) {
            return write(encoder, value)
        }

        /**
         * The order must match the element indexes, because formats may look up a child serializer
         * by index.
         */
        override fun childSerializers(): Array<KSerializer<*>> {
            return arrayOf(
                String.serializer(),
                String.serializer(),
                AttrSearchItemImpl.AttrSearchItemImplSerializer,
                RelationSearchItemImpl.serializer()
            )
        }

        override fun deserialize(decoder: Decoder): SearchItemImpl {
            val input = decoder.beginStructure(descriptor)
            var id: String? = null
            var type: String? = null
            var attributes: AttrSearchItemImpl? = null
            var relationships: RelationSearchItemImpl? = null
            // Bit mask of the elements that were read
            var seen = 0
            // When the decoder guarantees element order, all four are read in a row without index
            // lookups, and the mask is set to 15, meaning bits 0 to 3.
            if (input.decodeSequentially()) {
                id = input.decodeStringElement(descriptor, 0)
                type = input.decodeStringElement(descriptor, 1)
                attributes = input.decodeSerializableElement(
                    descriptor, 2,
                    AttrSearchItemImpl.AttrSearchItemImplSerializer, null
                )
                relationships = input.decodeSerializableElement(
                    descriptor, 3,
                    RelationSearchItemImpl.serializer(), null
                )
                seen = 15
            } else {
                var done = false
                while (!done) {
                    // Each index sets one bit (id 1, type 2, attributes 4, relationships 8). A
                    // repeated key overwrites the value, and for the nested objects the earlier
                    // value is passed as the old value.
                    when (val i = input.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> done = true
                        0 -> {
                            id = input.decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            type = input.decodeStringElement(descriptor, 1)
                            seen = seen or 2
                        }
                        2 -> {
                            attributes = input.decodeSerializableElement(
                                descriptor, 2,
                                AttrSearchItemImpl.AttrSearchItemImplSerializer, attributes
                            )
                            seen = seen or 4
                        }
                        3 -> {
                            relationships = input.decodeSerializableElement(
                                descriptor, 3,
                                RelationSearchItemImpl.serializer(), relationships
                            )
                            seen = seen or 8
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // The structure is closed before validation, so the decoder has consumed the whole
            // object even when a field turns out to be missing.
            input.endStructure(descriptor)
            // All four elements are required
            if ((seen and 15) != 15) {
                // The seen mask is compared against the required mask 15. For example, seen 11
                // (1+2+8) reports attributes as missing.
                throwMissingFieldException(seen, 15, descriptor)
            }
            // Passing the mask check means every variable was assigned, so none of these non-null
            // assertions fails for a missing field.
            return SearchItemImpl(id!!, type!!, attributes!!, relationships!!)
        }

        /**
         * serialize delegates here, and writeSelf must run between beginStructure and
         * endStructure.
         */
        fun write(encoder: Encoder, value: SearchItemImpl) {
            val output = encoder.beginStructure(descriptor)
            writeSelf(value, output, descriptor)
            output.endStructure(descriptor)
        }
    }
}
