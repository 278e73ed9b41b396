/*
 * Decodes the meta section of a response into one of four SerialMeta kinds, chosen by which marker
 * key the JSON object contains; writing is not supported. The Json used for decoding is fetched
 * from Koin's root scope when the object is initialized.
 */
package serialization

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaError
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import kotlinx.serialization.SerializationException
import app.util2.asJsonObject

object SerialMetaSerializer : kotlinx.serialization.KSerializer<SerialMeta?>, org.koin.core.component.KoinComponent {

    @OptIn(org.koin.core.annotation.KoinInternalApi::class)
    private val json: kotlinx.serialization.json.Json = getKoin().scopeRegistry.rootScope.get(kotlinx.serialization.json.Json::class, null, null)

    override fun deserialize(decoder: kotlinx.serialization.encoding.Decoder): SerialMeta? {
        val jsonObject = decoder.asJsonObject()
        // Keys are checked in order, so an object with both "pagination" and "page" becomes
        // MetaPagination; an object with none of the four keys gives null.
        return when {
            // The object is rendered back to text and parsed again with the Koin-provided Json
            // rather than decoded from the element directly.
            jsonObject.containsKey("pagination") -> json.decodeFromString(
                MetaPagination.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("page") -> json.decodeFromString(
                MetaPage.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("count") -> json.decodeFromString(
                MetaCountMessage.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("error") -> json.decodeFromString(
                MetaError.serializer(),
                jsonObject.toString(),
            )

            else -> null
        }
    }

    /**
     * Throws SerializationException for every value, including null, so any attempt to serialize a
     * SerialMeta fails.
     */
    fun encodeMeta(encoder: kotlinx.serialization.encoding.Encoder, meta: SerialMeta?) {
        throw SerializationException("Serialization is not supported")
    }

    override val descriptor: kotlinx.serialization.descriptors.SerialDescriptor
        get() = kotlinx.serialization.descriptors.PrimitiveSerialDescriptor(SerialMeta::class.java.simpleName, kotlinx.serialization.descriptors.PrimitiveKind.STRING)

    override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: SerialMeta?) {
        encodeMeta(encoder, value)
    }
}
