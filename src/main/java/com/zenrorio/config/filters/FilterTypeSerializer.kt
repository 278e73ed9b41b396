/*
 * Reads and writes FilterType as a lower-case string for kotlinx.serialization. On decoding, the
 * text is upper-cased and resolved through valueOf, and any lookup or decoding error yields
 * UNSUPPORTED instead of an exception.
 */
package com.zenrorio.config.filters

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class FilterTypeSerializer : KSerializer<FilterType> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): FilterType {
        // Unknown types fall back to UNSUPPORTED; cancellation is still propagated
        val result: CoroutineResult<FilterType> = try {
            // For example, "xyz" becomes "XYZ". A decoder error from a non-string input is caught
            // by the Throwable branch just like a failed valueOf lookup.
            CoroutineResult.Success(decoder.decodeString().uppercase().let { FilterType.valueOf(it) })
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrNull() ?: FilterType.UNSUPPORTED
    }

    /**
     * The lowercase conversion is pinned to Locale.ROOT, so an upper-case constant name reads back
     * to the same constant.
     */
    override fun serialize(encoder: Encoder, value: FilterType) = encoder.encodeString(value.name.lowercase(Locale.ROOT))
}
