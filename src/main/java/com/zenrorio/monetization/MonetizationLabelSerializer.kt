/*
 * Converts MonetizationLabel to and from a lowercase string holding the enum name. Decoding
 * uppercases the input before matching it by name, and any decode error becomes NONE instead of
 * aborting the whole payload.
 */
package com.zenrorio.monetization

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrDefault
import com.zenrorio.vod.monetization.MonetizationLabel

import java.util.concurrent.CancellationException

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class MonetizationLabelSerializer : KSerializer<MonetizationLabel> {
    /**
     * Declared as a primitive STRING, so formats write the label as a bare string rather than as a
     * nested object.
     */
    override val descriptor: SerialDescriptor
        get() = PrimitiveSerialDescriptor("MonetizationLabel", PrimitiveKind.STRING)
    override fun deserialize(decoder: Decoder): MonetizationLabel {
        // Unknown labels fall back to NONE
        val result: CoroutineResult<MonetizationLabel> = try {
            // uppercase() without arguments uses the invariant locale, so input "abc" becomes
            // "ABC" before valueOf. If no constant has that name, valueOf throws
            // IllegalArgumentException, and the Throwable branch catches it.
            CoroutineResult.Success<MonetizationLabel>(
                decoder.decodeString().uppercase().let { MonetizationLabel.valueOf(it) }
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            CoroutineResult.Failure<MonetizationLabel>(e)
        }
        return result.getOrDefault(MonetizationLabel.NONE)
    }

    override fun serialize(encoder: Encoder, value: MonetizationLabel) {
        // Writes the lowercased name, the form that deserialize uppercases again before lookup.
        encoder.encodeString(value.name.lowercase())
    }
}
