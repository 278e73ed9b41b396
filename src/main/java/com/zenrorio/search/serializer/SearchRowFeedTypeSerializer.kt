/*
 * Converts SearchRowFeedType to and from a JSON string. Decoding matches the upper-cased text
 * against the constant names and falls back to NONE on any failure other than cancellation.
 * Encoding writes the constant name unchanged.
 */
package com.zenrorio.search.serializer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.search.constant.SearchRowFeedType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import java.util.Locale
import java.util.concurrent.CancellationException

internal class SearchRowFeedTypeSerializer : KSerializer<SearchRowFeedType> {
    override fun deserialize(decoder: Decoder): SearchRowFeedType {
        // Unknown values fall back to NONE; cancellation is rethrown
        val result: CoroutineResult<SearchRowFeedType> = try {
            // valueOf throws IllegalArgumentException for an unknown name, which the Throwable
            // branch below catches.
            CoroutineResult.Success(decoder.decodeString().uppercase(Locale.ROOT).let { SearchRowFeedType.valueOf(it) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull() ?: SearchRowFeedType.NONE
    }

    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("feed-type", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: SearchRowFeedType) {
        // No case change is applied here. Because deserialize upper-cases its input before
        // matching, the written value reads back only if the constant is declared in upper case.
        encoder.encodeString(value.name)
    }
}
