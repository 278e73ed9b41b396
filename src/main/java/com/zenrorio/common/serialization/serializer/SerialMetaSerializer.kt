/*
 * Decodes a SerialMeta by checking which marker key the JSON object contains and handing the
 * object to the matching Meta class serializer through the Koin-provided Json. Only decoding
 * works; encoding always throws.
 */
package com.zenrorio.common.serialization.serializer

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaError
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import com.zenrorio.kotlinutil.extensions.toJsonObject
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.Json
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object SerialMetaSerializer : KSerializer<SerialMeta?>, KoinComponent {

    /**
     * Marker keys; presence alone, not the value, selects the target class.
     */
    private const val PAGINATION = "pagination"
    private const val PAGE = "page"
    private const val COUNT = "count"
    private const val ERROR = "error"

    private val json: Json = get()

    override fun deserialize(decoder: Decoder): SerialMeta? {
        val element = decoder.toJsonObject()
        // The first matching branch wins, so an object holding both "page" and "count" becomes
        // MetaPage, and one with none of the keys yields null. Each branch re-encodes the element
        // to a string and parses it again with the injected Json.
        return when {
            element.containsKey(PAGINATION) ->
                json.decodeFromString(MetaPagination.serializer(), element.toString())
            element.containsKey(PAGE) ->
                json.decodeFromString(MetaPage.serializer(), element.toString())
            element.containsKey(COUNT) ->
                json.decodeFromString(MetaCountMessage.serializer(), element.toString())
            element.containsKey(ERROR) ->
                json.decodeFromString(MetaError.serializer(), element.toString())
            else -> null
        }
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor(SerialMeta::class.java.simpleName, PrimitiveKind.STRING)

    /**
     * Throws unconditionally, so SerialMeta values can only be read, never written.
     */
    override fun serialize(encoder: Encoder, value: SerialMeta?) {
        throw SerializationException("Serialization is not supported")
    }
}
