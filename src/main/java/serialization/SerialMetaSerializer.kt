package serialization

import com.zenrorio.common.serialization.meta.MetaCountMessage
import com.zenrorio.common.serialization.meta.MetaError
import com.zenrorio.common.serialization.meta.MetaPage
import com.zenrorio.common.serialization.meta.MetaPagination
import com.zenrorio.common.serialization.meta.SerialMeta
import kotlinx.serialization.SerializationException
import util2.asJsonObject

object SerialMetaSerializer : Zh.b_2<SerialMeta?>, Pi.a_2 {

    private val json: ei.c_2 = getKoin().e().b().b(ei.c_2::class, null, null)

    override fun deserialize(decoder: ci.e_2): SerialMeta? {
        val jsonObject = decoder.asJsonObject()
        // The first matching key wins. An object with both "page" and "error" decodes as MetaPage,
        // and one with none of these keys gives null.
        return when {
            // The object is turned back into a string and parsed again.
            jsonObject.containsKey("pagination") -> json.b(
                MetaPagination.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("page") -> json.b(
                MetaPage.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("count") -> json.b(
                MetaCountMessage.serializer(),
                jsonObject.toString(),
            )

            jsonObject.containsKey("error") -> json.b(
                MetaError.serializer(),
                jsonObject.toString(),
            )

            else -> null
        }
    }

    /**
     * This always throws, so serializing any meta, including null, fails.
     */
    fun encodeMeta(encoder: ci.f_2, meta: SerialMeta?) {
        throw SerializationException("Serialization is not supported")
    }

    override val descriptor: bi.f_2
        get() = bi.i_2.a(SerialMeta::class.java.simpleName, bi.e_2.i_2.a)

    override fun serialize(encoder: ci.f_2, value: SerialMeta?) {
        encodeMeta(encoder, value)
    }
}
