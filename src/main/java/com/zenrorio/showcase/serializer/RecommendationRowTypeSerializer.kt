/*
 * Serializes RecommendationRowType as a lower-case string. Decoding upper-cases the text, matches
 * it to a constant, and yields UNKNOWN when that fails.
 */
package com.zenrorio.showcase.serializer

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.showcase.constant.RecommendationRowType
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RecommendationRowTypeSerializer : KSerializer<RecommendationRowType> {
    override val descriptor = PrimitiveSerialDescriptor(
        "type",
        PrimitiveKind.STRING
    )

    override fun serialize(encoder: Encoder, value: RecommendationRowType) {
        encoder.encodeString(value.name.lowercase(Locale.getDefault()))
    }

    override fun deserialize(decoder: Decoder): RecommendationRowType {
        // Cancellation is rethrown; any other failure falls back to UNKNOWN
        val result: CoroutineResult<RecommendationRowType> = try {
            // Any casing of a constant's name decodes to that constant, because the text is
            // upper-cased before enumValueOf.
            CoroutineResult.Success(enumValueOf<RecommendationRowType>(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(
            RecommendationRowType.UNKNOWN
        )
    }
}
