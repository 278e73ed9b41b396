/*
 * Converts SearchResultFeedType to and from a JSON string. Decoding upper-cases the text and
 * matches it against the enum constant names, and any failure other than cancellation becomes
 * CATCHUP. Encoding writes the constant name in lower case.
 */
package com.zenrorio.search.serializer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.search.constant.SearchResultFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Locale
import java.util.concurrent.CancellationException

internal class SearchResultFeedTypeSerializer : KSerializer<SearchResultFeedType> {
    override fun deserialize(decoder: Decoder): SearchResultFeedType {
        // Unknown values fall back to CATCHUP; cancellation is rethrown
        val result: CoroutineResult<SearchResultFeedType> = try {
            // Locale.ROOT keeps the match independent of the device locale; input "catchup"
            // becomes "CATCHUP" before the lookup.
            val value = decoder.decodeString().uppercase(Locale.ROOT)
            CoroutineResult.Success(SearchResultFeedType.valueOf(value))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // This branch also catches the IllegalArgumentException that valueOf throws for a name
            // with no matching constant.
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(SearchResultFeedType.CATCHUP)
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("item-type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SearchResultFeedType) {
        // Kotlin's lowercase() is locale-invariant, so CATCHUP is written as "catchup", which
        // deserialize reads back.
        val serializedValue = value.name.lowercase()
        encoder.encodeString(serializedValue)
    }
}
