/*
 * Converts CampaignType to and from a string with kotlinx.serialization. Decoding uppercases the
 * text and matches it to an enum constant name, and encoding lowercases the name, so "none" reads
 * as NONE and NONE writes as "none".
 */
package com.zenrorio.pay.subscription.type

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class CampaignTypeSerializer : KSerializer<CampaignType> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("type", PrimitiveKind.STRING)

    // Unknown values fall back to NONE
    override fun deserialize(decoder: Decoder): CampaignType {
        val result: CoroutineResult<CampaignType> = try {
            CoroutineResult.Success(CampaignType.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation is not swallowed as a Failure and turned
            // into NONE.
            throw e
        } catch (e: Throwable) {
            // Other errors, such as valueOf rejecting an unmatched name, become a Failure.
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(CampaignType.NONE)
    }

    override fun serialize(encoder: Encoder, value: CampaignType) {
        encoder.encodeString(value.name.lowercase())
    }
}
