/*
 * Reads and writes StatusCode as a single string with kotlinx.serialization. Decoding upper-cases
 * the text and looks up the enum constant by name. Encoding writes the constant's name in lower
 * case, so a known code survives a round trip.
 */
package com.zenrorio.service.items.status

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import java.util.concurrent.CancellationException
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal class StatusCodeSerializer : KSerializer<StatusCode> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("status-code", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): StatusCode {
        // Unknown status codes fall back to UNSUPPORTED
        val result: CoroutineResult<StatusCode> = try {
            // uppercase() without a locale uses the invariant locale, so "active" becomes "ACTIVE"
            // on every device.
            CoroutineResult.Success(StatusCode.valueOf(decoder.decodeString().uppercase()))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure(e)
        }
        return result.getOrDefault(
            StatusCode.UNSUPPORTED
        )
    }

    /**
     * Writes "active" for a constant named ACTIVE.
     */
    override fun serialize(encoder: Encoder, value: StatusCode) {
        encoder.encodeString(value.name.lowercase())
    }
}
